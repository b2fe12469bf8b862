package com.cyrinor.sellside.appbase.b2c.internal.shipping.shippingmethod;

import java.util.Objects;

import com.cyrinor.component.order.capi.OrderShippingMethodBO;

/**
 * The shipping method of an order (or of one of its line items) whose persistent shipping method no longer exists. Only
 * the ID and the display name stored with the order are known; the delivery times are unknown (-1).
 */
public class FallbackOrderShippingMethodBOImpl implements OrderShippingMethodBO
{
    /**
     * Delivery time that stands for "unknown".
     */
    private static final int UNKNOWN_SHIPPING_TIME = -1;

    private final String id;

    private final String displayName;

    /**
     * @param id
     *            the ID of the shipping method stored with the order
     * @param displayName
     *            the display name stored with the order (may be <code>null</code>)
     */
    public FallbackOrderShippingMethodBOImpl(String id, String displayName)
    {
        this.id = Objects.requireNonNull(id, "The shipping method ID is required.");
        this.displayName = displayName;
    }

    @Override
    public String getId()
    {
        return id;
    }

    /**
     * @return the stored display name, or the ID if no display name was stored
     */
    @Override
    public String getDisplayName()
    {
        return displayName != null ? displayName : id;
    }

    @Override
    public int getShippingTimeMin()
    {
        return UNKNOWN_SHIPPING_TIME;
    }

    @Override
    public int getShippingTimeMax()
    {
        return UNKNOWN_SHIPPING_TIME;
    }

    /**
     * Two order shipping methods are equal if they have the same shipping method ID.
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
        return Objects.equals(id, ((OrderShippingMethodBO)object).getId());
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(id);
    }
}
