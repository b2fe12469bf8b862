package com.cyrinor.sellside.appbase.b2c.capi.shipping;

import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.calculation.capi.orderprocess.CostInformationBO;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.order.capi.OrderLineItemMessage;
import com.cyrinor.component.order.capi.OrderPackSlipMessageLineItemBO;
import com.cyrinor.component.order.capi.OrderProductLineItemBO;
import com.cyrinor.component.order.capi.OrderShippingMethodBO;

import java.util.Collection;

/**
 * This business object represents a shipping bucket in the context of the order. It maintains shipping
 * information items such as line items, shipping method, shipping address and calculated shipping costs.
 * 
 * @deprecated use {@link com.cyrinor.component.order.capi.OrderShippingBucketBO}
 */
@Deprecated
public interface OrderShippingBucketBO extends com.cyrinor.component.order.capi.OrderShippingBucketBO
{
    /**
     * Identifier for a shipping bucket overall service line item.
     * 
     * @deprecated use {@link ServiceConstants#LINE_ITEM_SERVICE_LINE_ITEM}
     */
    @Deprecated
    public static final String SHIPPING_SERVICE_LINE_ITEM = "ShippingServiceLineItem";

    /**
     * Attribute name for the shipping instructions attribute value.
     * 
     * @deprecated use
     *             {@link ProductAttributeConstants#ATTR_NAME_SHIPPING_INSTRUCTIONS}
     */
    @Deprecated
    public static final String SHIPPING_INSTRUCTIONS_AV = "ShippingInstructions";

    /**
     * Returns Collection of <code>ProductLineItemBOIF</code>.
     * 
     * @return Collection of <code>ProductLineItemBOIF</code>.
     * 
     * @deprecated use {@link #getProductLineItemBOs()}
     */
    @Deprecated
    public Collection<? extends OrderProductLineItemBO> getAllProductLineItemBOs();

    /**
     * Returns Collection of <code>ProductLineItemBOIF</code>.
     * 
     * @return Collection of <code>ProductLineItemBOIF</code>.
     * 
     * @deprecated use {@link #getProductLineItemBOs()}
     */
    @Deprecated
    public Collection<? extends OrderProductLineItemBO> getProductLineItemBOs();

    /**
     * Gets the purchase currency code.
     * 
     * @return The purchase currency code.
     *
     * @deprecated use {@link #getCurrencyCode()}
     */
    @Deprecated
    public String getPurchaseCurrencyCode();

    /**
     * Gets the selected shipping method.
     * 
     * @return A reference to the selected shipping method.
     *
     * @deprecated use {@link #getOrderShippingMethodBO()}
     */
    @Deprecated
    public OrderShippingMethodBO getSelectedShippingMethod();

    /**
     * Gets the selected shipping method.
     * 
     * @return A reference to the selected shipping method.
     */
    public OrderShippingMethodBO getOrderShippingMethodBO();

    /**
     * Returns the ShipToAddress.
     * 
     * @return The ShipToAddress.
     * 
     * @deprecated use {@link #getShipToAddressBO}
     */
    @Deprecated
    public AddressBO getShipToAddress();

    /**
     * Gets the ItemContainerOverride for this OrderShippingBucketBO.
     * 
     * @return the ItemContainerOverride or null
     * 
     * @deprecated use {@link #getOverrideBO}
     */
    @Deprecated
    public CostInformationBO getOverride();

    /**
     * Returns the collection of surcharges for this OrderShippingBucketBO.
     * 
     * @return the collection of surcharges or the empty collection.
     *
     * @deprecated another method withn algorithm as params (getBucketSurchargeBOs) and its
     *             dependent methods should be used instead
     */
    @Deprecated
    public <T extends CostInformationBO> Collection<T> getSurcharges();

    /**
     * Returns the order pack slip message in scope of this shipping bucket.
     * 
     * @return The order pack slip message.
     *
     * @deprecated use getOrderPackSlipMessageLineItemBO
     */
    @Deprecated
    public OrderPackSlipMessageLineItemBO getPackSlipMessage();

    /**
     * Indicates if the shipping bucket contains any line item which is eligible for pack slip message.
     * 
     * @return {@code true} if bucket contains any line item which is eligible for pack slip message;
     *         {@code false} otherwise.
     *
     * @deprecated use {@link #isEligibleForOrderPackSlipMessaging()}
     */
    @Deprecated
    public boolean isEligibleForPackSlipMessaging();

    /**
     * Indicates if the shipping bucket contains which has enabled pack slip message.
     * 
     * @return {@code true} if shipping bucket has enabled pack slip message; {@code false} otherwise.
     *
     * @deprecated use {@link #isOrderPackSlipMessagingEnabled()}
     */
    @Deprecated
    public boolean isPackSlipMessagingEnabled();

    /**
     * Creates a new order pack slip message line item.
     * 
     * @param orderLineItemMessage
     *            The line item message.
     * @return The newly created line item.
     *
     * @deprecated use {@link #createOrderPackSlipMessageLineItemBO(OrderLineItemMessage)}
     */
    @Deprecated
    public OrderPackSlipMessageLineItemBO createPackSlipMessage(OrderLineItemMessage orderLineItemMessage);


    /**
     * Creates a new order pack slip message line item.
     * 
     * @param orderLineItemMessage
     *            The line item message.
     * @return The newly created line item.
     *
     * @deprecated use #createOrderPackSlipMessageLineItemBO
     */
    @Deprecated
    public OrderPackSlipMessageLineItemBO createOrderPackSlipMessageLineItemBO(OrderLineItemMessage orderLineItemMessage);

    /**
     * Deletes all order pack slip message line items.
     *
     * @deprecated use deleteAllOrderPackSlipMessageLineItemBOs
     */
    @Deprecated
    public void deleteAllOrderPackSlipMessageLineItemBOs();

    /**
     * Deletes the pack slip message line item.
     *
     * @deprecated use deleteAllOrderPackSlipMessageLineItemBOs
     */
    @Deprecated
    public void removePackSlipMessage();

    /**
     * Returns the {@code OrderBO} to which this {@code OrderShippingBucketBO} belongs to.
     * 
     * @return the containing business object.
     *
     * @deprecated
     */
    @Deprecated
    public OrderBO getOrder();
}
