// Stand-in for the host platform's business object of a basket service line item, backed by the persistent service line item.
package com.cyrinor.component.basket.orm.internal;

import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketServiceLineItemBO;

public class BasketServiceLineItemBOImpl extends AbstractExtensibleObjectBO<ServiceLineItem> implements BasketServiceLineItemBO
{
    private final BasketBO basket;

    public BasketServiceLineItemBOImpl(BasketBO basket, ServiceLineItem serviceLineItem, BusinessObjectContext context)
    {
        super(serviceLineItem, context);
        this.basket = basket;
    }
}
