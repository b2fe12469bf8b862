package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.component.order.capi.OrderBundledProductLineItemBO;

/**
 * This class is used to resolved persistent object POJO {@linkplain BundledProductLineItem} to business object
 * {@linkplain OrderBundledProductLineItemBO}
 * 
 */
public class OrderBundledProductLineItemPOToBundledProductLineItemBOMapper implements ObjectMapper<BundledProductLineItem, OrderBundledProductLineItemBO>
{

    private final BusinessObjectContext context;

    /**
     * Constructor
     * 
     * @param context the business object context
     */
    public OrderBundledProductLineItemPOToBundledProductLineItemBOMapper(BusinessObjectContext context)
    {
        this.context = context;
    }

    /**
     * See {@linkplain ObjectMapper#resolve(Object)}
     */
    @Override
    public OrderBundledProductLineItemBO resolve(BundledProductLineItem source)
    {
        OrderBundledProductLineItemBO bo = new OrderBundledProductLineItemBOImpl(source, context);
        return bo;
    }

}
