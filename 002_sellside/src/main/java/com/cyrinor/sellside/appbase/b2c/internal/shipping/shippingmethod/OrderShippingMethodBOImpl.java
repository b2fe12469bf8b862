package com.cyrinor.sellside.appbase.b2c.internal.shipping.shippingmethod;

import java.util.Objects;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.component.order.capi.OrderShippingMethodBO;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;

/**
 * The shipping method of an order (or of one of its line items) that still exists as persistent shipping method: ID,
 * display name and delivery times are read from it.
 */
public class OrderShippingMethodBOImpl extends AbstractExtensibleObjectBO<ShippingMethod> implements OrderShippingMethodBO
{
    /**
     * @param shippingMethod
     *            the persistent shipping method
     * @param context
     *            the business object context
     */
    public OrderShippingMethodBOImpl(ShippingMethod shippingMethod, BusinessObjectContext context)
    {
        super(shippingMethod, context);
    }

    @Override
    public String getId()
    {
        return getExtensibleObject().getId();
    }

    @Override
    public String getDisplayName()
    {
        return getExtensibleObject().getDisplayName();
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

    /**
     * Two order shipping methods are equal if they have the same shipping method ID (also a fallback one).
     */
    @Override
    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }
        if (!(object instanceof OrderShippingMethodBO))
        {
            return false;
        }
        return Objects.equals(getId(), ((OrderShippingMethodBO)object).getId());
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(getId());
    }
}
