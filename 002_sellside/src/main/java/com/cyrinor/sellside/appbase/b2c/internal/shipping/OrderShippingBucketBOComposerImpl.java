package com.cyrinor.sellside.appbase.b2c.internal.shipping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.order.capi.OrderProductLineItemBO;
import com.cyrinor.component.order.capi.OrderShippingBucketBOComposer;
import com.cyrinor.component.order.capi.OrderShippingMethodBO;
import com.cyrinor.component.order.capi.extension.OrderBOShippingMethodExtension;
import com.cyrinor.component.orderprocess.capi.order.OrderBOCalculationResultViewExtension;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingBucketItem;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderProductLineItemBOShippingExtension;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.OrderShippingBucketBO;

/**
 * Composes the shipping buckets of an order (bound to {@link OrderShippingBucketBOComposer} by the naming module).
 * <p>
 * The buckets the calculation computed for the order (the computed shipping bucket items of its calculation result
 * view) become one {@link OrderShippingBucketBOImpl} each, the first one marked as first bucket. An order whose
 * calculation result view has no computed buckets gets its buckets composed the way the basket's composer does it:
 * the root product line items are grouped by ship-to address and shipping method, one bucket per group.
 */
public class OrderShippingBucketBOComposerImpl implements OrderShippingBucketBOComposer
{
    /**
     * Separator of the parts of the ID of a composed (not computed) bucket.
     */
    private static final String ID_SEPARATOR = "_";

    /**
     * @return the shipping buckets of the order, typed as the caller needs them (they are all
     *         {@link OrderShippingBucketBOImpl}s)
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends com.cyrinor.component.order.capi.OrderShippingBucketBO> Collection<T> composeShippingBucketBOs(OrderBO orderBO)
    {
        Objects.requireNonNull(orderBO);
        LineItemCtnrCalculationResultView calculationResultView = (LineItemCtnrCalculationResultView)orderBO
                        .getExtension(OrderBOCalculationResultViewExtension.class);

        Collection<ComputedShippingBucketItem> computedBuckets = calculationResultView == null ? null
                        : calculationResultView.getShippingBucketItems();
        if (computedBuckets != null && !computedBuckets.isEmpty())
        {
            return (Collection<T>)createComputedBuckets(orderBO, computedBuckets, calculationResultView);
        }
        return (Collection<T>)composeBucketsByAddressAndShippingMethod(orderBO, calculationResultView);
    }

    /**
     * One bucket per computed shipping bucket item, in the order of the calculation.
     */
    private List<OrderShippingBucketBO> createComputedBuckets(OrderBO orderBO,
                    Collection<ComputedShippingBucketItem> computedBuckets,
                    LineItemCtnrCalculationResultView calculationResultView)
    {
        List<OrderShippingBucketBO> buckets = new ArrayList<>(computedBuckets.size());
        boolean first = true;
        for (ComputedShippingBucketItem computedBucket : computedBuckets)
        {
            buckets.add(new OrderShippingBucketBOImpl(orderBO, computedBucket, calculationResultView,
                            orderBO.getInvalidationHandler(), first));
            first = false;
        }
        return buckets;
    }

    /**
     * Groups the root product line items by ship-to address and shipping method; one bucket per group, in the order
     * the groups first occur.
     */
    private List<OrderShippingBucketBO> composeBucketsByAddressAndShippingMethod(OrderBO orderBO,
                    LineItemCtnrCalculationResultView calculationResultView)
    {
        Map<String, OrderShippingBucketBOImpl> bucketsByKey = new LinkedHashMap<>();
        OrderShippingMethodBO commonShippingMethod = null;
        boolean commonShippingMethodResolved = false;

        for (OrderProductLineItemBO pliBO : orderBO.getProductLineItemBOs())
        {
            // only root line items are grouped, dependent ones (gift options, warranties) ship with their parent
            if (pliBO == null || !pliBO.isRootLineItem())
            {
                continue;
            }

            AddressBO shipToAddressBO = pliBO.getShipToAddressBO();
            if (shipToAddressBO == null)
            {
                shipToAddressBO = orderBO.getCommonShipToAddressBO();
            }

            OrderShippingMethodBO shippingMethodBO = getShippingMethod(pliBO);
            if (shippingMethodBO == null)
            {
                if (!commonShippingMethodResolved)
                {
                    commonShippingMethod = getCommonShippingMethod(orderBO);
                    commonShippingMethodResolved = true;
                }
                shippingMethodBO = commonShippingMethod;
            }

            String key = getBucketID(orderBO, shipToAddressBO, shippingMethodBO);
            OrderShippingBucketBOImpl bucket = bucketsByKey.get(key);
            if (bucket == null)
            {
                bucket = new OrderShippingBucketBOImpl(orderBO, key, calculationResultView,
                                orderBO.getInvalidationHandler(), shippingMethodBO, shipToAddressBO, false);
                bucketsByKey.put(key, bucket);
            }
            bucket.addProductLineItemBO(pliBO);
        }
        return new ArrayList<>(bucketsByKey.values());
    }

    /**
     * @return the shipping method recorded with the line item, or <code>null</code>
     */
    @SuppressWarnings("unchecked")
    private OrderShippingMethodBO getShippingMethod(OrderProductLineItemBO pliBO)
    {
        OrderProductLineItemBOShippingExtension<OrderProductLineItemBO> extension = pliBO
                        .getExtension(OrderProductLineItemBOShippingExtension.class);
        return extension == null ? null : extension.getOrderShippingMethodBO();
    }

    /**
     * @return the common shipping method of the order, or <code>null</code>
     */
    @SuppressWarnings("unchecked")
    private OrderShippingMethodBO getCommonShippingMethod(OrderBO orderBO)
    {
        OrderBOShippingMethodExtension<OrderBO> extension = orderBO.getExtension(OrderBOShippingMethodExtension.class);
        return extension == null ? null : extension.getCommonShippingMethod();
    }

    /**
     * The ID of a composed bucket: order ID, ship-to address ID and shipping method ID.
     */
    private String getBucketID(OrderBO orderBO, AddressBO shipToAddressBO, OrderShippingMethodBO shippingMethodBO)
    {
        return orderBO.getID() + ID_SEPARATOR + (shipToAddressBO == null ? "" : shipToAddressBO.getID())
                        + ID_SEPARATOR + (shippingMethodBO == null ? "" : shippingMethodBO.getId());
    }
}
