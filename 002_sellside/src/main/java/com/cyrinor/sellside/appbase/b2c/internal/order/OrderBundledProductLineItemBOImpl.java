package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.BundledProductLineItem;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.component.order.capi.OrderBundledProductLineItemBO;

/**
 * BO Implementation of {@link OrderBundledProductLineItemBO}.
 * 
 * 
 */
public class OrderBundledProductLineItemBOImpl extends AbstractExtensibleObjectBO<BundledProductLineItem> implements OrderBundledProductLineItemBO
{

    /**
     * Constructor.
     * 
     * @param delegate
     *            {@linkplain BundledProductLineItem} POJO
     * 
     * @param context
     *            {@linkplain BusinessObjectContext}
     */
    public OrderBundledProductLineItemBOImpl(BundledProductLineItem delegate, BusinessObjectContext context)
    {
        super(delegate, context);
    }

    /**
     * Returns the product name of the bundled product line item.
     */
    public String getProductName()
    {
        return getExtensibleObject().getProductName();
    }

}
