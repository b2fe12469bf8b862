// Stand-in for the host platform's shipping method business object of a basket: reads everything from the persistent shipping method.
package com.cyrinor.component.basket.internal;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.component.basket.capi.BasketShippingMethodBO;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;

public class BasketShippingMethodBOImpl extends AbstractExtensibleObjectBO<ShippingMethod> implements BasketShippingMethodBO
{
    public BasketShippingMethodBOImpl(ShippingMethod shippingMethod, BusinessObjectContext context)
    {
        super(shippingMethod, context);
    }

    @Override
    public String getId()
    {
        return getExtensibleObject().getId();
    }

    @Override
    public int getSequenceNumber()
    {
        return getExtensibleObject().getSequenceNumber();
    }

    @Override
    public int getShippingTimeMin()
    {
        return getExtensibleObject().getShippingTimeMin();
    }

    @Override
    public int getShippingTimeMax()
    {
        return getExtensibleObject().getShippingTimeMax();
    }

    @Override
    public boolean isDigitalDelivery()
    {
        return getExtensibleObject().isDigitalDelivery();
    }
}
