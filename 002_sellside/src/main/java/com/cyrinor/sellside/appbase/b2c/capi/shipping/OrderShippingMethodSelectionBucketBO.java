package com.cyrinor.sellside.appbase.b2c.capi.shipping;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.calculation.capi.orderprocess.CostInformationBO;
import com.cyrinor.component.order.capi.OrderLineItemMessage;
import com.cyrinor.component.order.capi.OrderPackSlipMessageLineItemBO;
import com.cyrinor.component.order.capi.OrderProductLineItemBO;
import com.cyrinor.component.region.capi.region.Region;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.shippingmethod.OrderShippingMethodBO;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

/**
 * This business object represents a shipping method selection bucket in the basket. It maintains shipping
 * information such as line items, shipping method, shipping address, applied shipping promotions and buckets
 * specific surcharges.
 * 
 * @deprecated
 */
@Deprecated
public interface OrderShippingMethodSelectionBucketBO extends BusinessObject
{
    /**
     * Returns the shipping-related information aggregated for each eligible shipping method.
     * <p>
     * The key is the name of the shipping method while the value is a aggregation information BO.
     * </p>
     * <p>
     * <i>Note: Value for {@link EligibleShippingMethodBO#getShippingMethodCost()} property depends on the
     * currently configured user's tax view. Each shipping method is responsible for calculating the cost
     * of shipping the basket line items belonging to shipping bucket. For example, shipping method that
     * has weight-based cost calculation should calculate shipping method cost based on the total product
     * weight of all basket line items belonging to shipping bucket. Product weight is attribute of product
     * related business object.</i>
     * </p>
     * 
     * @return the shipping-related information aggregated for each eligible shipping method.
     */
    public Set<EligibleShippingMethodBO> getEligibleShippingMethodBOs();

    /**
     * Returns the shipping-related information aggregated for each eligible shipping method.
     * <p>
     * The key is the name of the shipping method while the value is a aggregation information BO.
     * </p>
     * <p>
     * <i>Note: Value for {@link EligibleShippingMethodBO#getShippingMethodCost()} property depends on the
     * currently configured user's tax view. Each shipping method is responsible for calculating the cost
     * of shipping the basket line items belonging to shipping bucket. For example, shipping method that
     * has weight-based cost calculation should calculate shipping method cost based on the total product
     * weight of all basket line items belonging to shipping bucket. Product weight is attribute of product
     * related business object.</i>
     * </p>
     * 
     * @return the shipping-related information aggregated for each eligible shipping method.
     * 
     * @deprecated use {@link #getEligibleShippingMethodBOs()}
     */
    @Deprecated
    public Set<EligibleShippingMethodBO> getEligibleShippingMethods();

    /**
     * Creates a new ProductLineItemBOs iterator in the context of the shipping bucket.
     * 
     * @return Iterator of ProductLineItemBOs.
     * 
     * @deprecated use {@link #getOrderProductLineItemBOs()}
     */
    @Deprecated
    public Collection<? extends OrderProductLineItemBO> createProductLineItemBOsIterator();

    /**
     * Returns set of <code>OrderProductLineItemBO</code>.
     * 
     * @return set of <code>OrderProductLineItemBO</code>.
     */
    public Set<OrderProductLineItemBO> getOrderProductLineItemBOs();

    /**
     * Returns set of <code>OrderProductLineItemBO</code>.
     * 
     * @return set of <code>OrderProductLineItemBO</code>.
     * 
     * @deprecated use #getOrderProductLineItemBOs.
     */
    @Deprecated
    public Set<OrderProductLineItemBO> getProductLineItemBOs();

    /**
     * Sets set of <code>ProductLineItemBO</code>.
     * 
     * @param productLineItemBOs
     *            set of <code>ProductLineItemBO</code>
     * 
     */
    public void setOrderProductLineItemBOs(Set<OrderProductLineItemBO> productLineItemBOs);

    /**
     * Sets set of <code>OrderProductLineItemBO</code>.
     * 
     * @param productLineItemBOs
     *            set of <code>OrderProductLineItemBO</code>
     * 
     * @deprecated use #setOrderProductLineItemBOs.
     */
    @Deprecated
    public void setProductLineItemBOs(Set<OrderProductLineItemBO> productLineItemBOs);

    /**
     * Adds a ProductLineItemBO.
     * 
     * @param productLineItemBO
     *            OrderProductLineItemBO instance to add.
     * 
     */
    public void addOrderProductLineItemBO(OrderProductLineItemBO productLineItemBO);

    /**
     * Adds a ProductLineItemBO.
     * 
     * @param productLineItemBO
     *            OrderProductLineItemBO instance to add.
     * 
     * @deprecated use #addOrderProductLineItemBO.
     */
    @Deprecated
    public void addProductLineItemBO(OrderProductLineItemBO productLineItemBO);

    /**
     * Removes a ProductLineItemBO.
     * 
     * @param productLineItemBO
     *            OrderProductLineItemBO instance to remove.
     * 
     */
    public void removeOrderProductLineItemBO(OrderProductLineItemBO productLineItemBO);

    /**
     * Removes a ProductLineItemBO.
     * 
     * @param productLineItemBO
     *            OrderProductLineItemBO instance to remove.
     * 
     * @deprecated use #removeOrderProductLineItemBO.
     */
    @Deprecated
    public void removeProductLineItemBO(OrderProductLineItemBO productLineItemBO);

    /**
     * Gets the shipping instructions for this shipping bucket. Can be {@link StringUtils#EMPTY} or
     * {@code null} depending on whether shipping instructions are supported for this shipping bucket or
     * not.
     */
    public String getShippingInstructions();

    /**
     * Returns the requested delivery date. The returned date is {@code null} if no requested delivery date
     * is set or this bucket does not support the requested delivery date feature at all.
     * 
     * @return The requested delivery date, if set; {@code null} otherwise.
     */
    public Date getRequestedDeliveryDate();

    /**
     * Gets the purchase currency code.
     * 
     * @return The purchase currency code.
     */
    public String getPurchaseCurrencyCode();

    /**
     * Returns unique regions, which refers to region as defined in {@link Product}, in this shipping
     * bucket. If no region is contained, then {@link Collections#emptySet()} will be returned.
     * 
     * @return the regions which refers to region as defined in {@link Product}.
     * 
     */
    public Set<Region> getRegions();

    /**
     * Returns if this shipping bucket contains at least one product flagged as ship alone.
     * 
     * @return {@code true} if the shipping bucket contains at least one product flagged as ship alone;
     *         {@code false} otherwise.
     */
    public boolean isShipAlone();

    /**
     * Returns the shipping method of the shipping bucket.
     * 
     * @return The shipping method.
     */
    public OrderShippingMethodBO getSelectedOrderShippingMethodBO();

    /**
     * Returns the shipping method of the shipping bucket.
     * 
     * @return The shipping method.
     * 
     * @deprecated use {@link #getSelectedOrderShippingMethodBO()}.
     */
    @Deprecated
    public OrderShippingMethodBO getSelectedShippingMethod();

    /**
     * Returns the BasketBO ship-to address business object of the business object of this shipping
     * bucket.
     * 
     * @return The ship-to address business object.
     */
    public AddressBO getShipToAddressBO();

    /**
     * Returns the BasketBO ship-to address business object of the business object of this shipping
     * bucket.
     * 
     * @return The ship-to address business object.
     * 
     * @deprecated use {@link #getShipToAddressBO()}.
     */
    @Deprecated
    public AddressBO getShipToAddress();

    /**
     * Returns the ItemContainerOverride for this BasketShippingMethodSelectionBucketBO.
     * 
     * @return The ItemContainerOverride for this BasketShippingMethodSelectionBucketBO.
     */
    public CostInformationBO getOverride();

    /**
     * Returns the collection of surcharges for this BasketShippingMethodSelectionBucketBO.
     * 
     * @return the collection of surcharges or the empty collection.
     */
    public Collection<? extends CostInformationBO> getSurcharges();

    /**
     * Indicates if the shipping bucket contains any line item which is eligible for pack slip message.
     * 
     * @return {@code true} if bucket contains any line item which is eligible for pack slip message;
     *         {@code false} otherwise.
     */
    public boolean isEligibleForPackSlipMessaging();

    /**
     * Indicates if the shipping bucket contains which has enabled pack slip message.
     * 
     * @return {@code true} if shipping bucket has enabled pack slip message; {@code false} otherwise.
     */
    public boolean isPackSlipMessagingEnabled();

    /**
     * Returns the order pack slip message in scope of this shipping bucket.
     * 
     * @return The order pack slip message.
     */
    public OrderPackSlipMessageLineItemBO getOrderPackSlipMessageLineItemBO();

    /**
     * Returns the order pack slip message in scope of this shipping bucket.
     * 
     * @return The order pack slip message.
     * 
     * @deprecated use #getOrderPackSlipMessageLineItemBO
     */
    @Deprecated
    public OrderPackSlipMessageLineItemBO getPackSlipMessage();

    /**
     * Indicates if the bucket has a pack slip message.
     * 
     * @return {@code true} if has a pack slip message; {@code false} otherwise.
     */
    public boolean hasPackSlipMessage();

    /**
     * Creates a new order pack slip message line item.
     * 
     * @param orderLineItemMessage
     *            The line item message.
     * @return The newly created line item.
     */
    public OrderPackSlipMessageLineItemBO createOrderPackSlipMessageLineItemBO(OrderLineItemMessage orderLineItemMessage);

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
    public OrderPackSlipMessageLineItemBO createPackSlipMessage(OrderLineItemMessage orderLineItemMessage);

    /**
     * Deletes all order pack slip message line items.
     */
    public void deleteAllOrderPackSlipMessageLineItemBOs();

    /**
     * Deletes the order pack slip message line item.
     * 
     * @deprecated use #deleteAllOrderPackSlipMessageLineItemBOs
     */
    @Deprecated
    public void removePackSlipMessage();

}
