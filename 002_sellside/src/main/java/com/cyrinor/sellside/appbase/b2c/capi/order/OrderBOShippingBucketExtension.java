package com.cyrinor.sellside.appbase.b2c.capi.order;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.calculation.capi.orderprocess.AppliedTax;
import com.cyrinor.component.order.capi.OrderShippingMethodBO;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.OrderShippingBucketBO;

/**
 * Order extension for the shipping buckets of an order and the shipping totals. Extension ID "ShippingBucket".
 */
public interface OrderBOShippingBucketExtension<T extends BusinessObject> extends com.cyrinor.component.order.capi.extension.OrderBOShippingBucketExtension<T>
{
    public Collection<OrderShippingBucketBO> getOrderShippingBucketBOs();

    @Override
    public Collection<? extends OrderShippingBucketBO> getShippingBucketBOs();

    /**
     * @deprecated Use {@link #getShippingBucketBOs()} instead.
     */
    @Deprecated
    public Collection<? extends OrderShippingBucketBO> getShippingBuckets();

    /**
     * @param shipToAddressBO
     *            the ship-to address
     * @param orderShippingMethodBO
     *            the shipping method
     * @return the bucket with the given ship-to address and shipping method, or <code>null</code>
     */
    public OrderShippingBucketBO getShippingBucketBO(AddressBO shipToAddressBO, OrderShippingMethodBO orderShippingMethodBO);

    public boolean hasMultipleDestinations();

    public Money getShippingTotalWithoutSurcharges();

    public Money getShippingCostTotal();

    public Money getNetShippingCostTotal();

    public Money getGrossShippingCostTotal();

    public Money getShippingTaxTotal();

    public Collection<? extends AppliedTax> getShippingTaxTotalsByTaxRate();
}
