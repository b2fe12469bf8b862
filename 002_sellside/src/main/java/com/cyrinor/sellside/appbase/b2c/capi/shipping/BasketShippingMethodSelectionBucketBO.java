package com.cyrinor.sellside.appbase.b2c.capi.shipping;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketLineItemMessage;
import com.cyrinor.component.basket.capi.BasketPackSlipMessageLineItemBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketShippingMethodBO;
import com.cyrinor.component.calculation.capi.orderprocess.CostInformationBO;
import com.cyrinor.component.calculation.capi.orderprocess.SurchargeBO;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;
import com.cyrinor.component.region.capi.region.Region;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

/**
 * This business object represents a basket shipping bucket in the basket. It maintains shipping
 * information such as basket line items, shipping method, shipping address, applied shipping
 * promotions and buckets specific surcharges.
 */
public interface BasketShippingMethodSelectionBucketBO extends BusinessObject
{
    /**
     * Gets the {@code BasketBO} to which this {@code BasketShippingBucketBO} belongs to.
     * 
     * @return the containing business object.
     */
    public BasketBO getBasketBO();

    /**
     * Returns the shortest time in days to deliver all basket line items managed by this shipping bucket.
     */
    public Integer getDeliveryTimeMin();

    /**
     * Returns the longest time in days to deliver all basket line items managed by this shipping bucket.
     */
    public Integer getDeliveryTimeMax();

    /**
     * Returns the shortest time in days to deliver all basket line items managed by this shipping bucket
     * for the given {@link BasketShippingMethodBO}.
     */
    public Integer getDeliveryTimeMin(BasketShippingMethodBO basketShippingMethodBO);

    /**
     * Returns the longest time in days to deliver all basket line items managed by this shipping bucket
     * for the given {@link BasketShippingMethodBO}.
     */
    public Integer getDeliveryTimeMax(BasketShippingMethodBO basketShippingMethodBO);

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
     * Returns the shipping-related information aggregated for each basket shipping method.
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
     * @return the shipping-related information aggregated for each basket shipping method.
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
     * @deprecated use {@link #getBasketProductLineItemBOs()}
     */
    @Deprecated
    public Collection<? extends BasketProductLineItemBO> createProductLineItemBOsIterator();

    /**
     * Returns set of <code>BasketProductLineItemBO</code>.
     * 
     * @return set of <code>BasketProductLineItemBO</code>.
     */
    public Set<BasketProductLineItemBO> getBasketProductLineItemBOs();

    /**
     * Returns set of <code>BasketProductLineItemBO</code>.
     * 
     * @return set of <code>BasketProductLineItemBO</code>.
     * 
     * @deprecated use #getBasketProductLineItemBOs.
     */
    @Deprecated
    public Set<BasketProductLineItemBO> getProductLineItemBOs();

    /**
     * Sets set of <code>ProductLineItemBO</code>.
     * 
     * @param productLineItemBOs
     *            set of <code>ProductLineItemBO</code>
     * 
     */
    public void setBasketProductLineItemBOs(Set<BasketProductLineItemBO> productLineItemBOs);

    /**
     * Sets set of <code>BasketProductLineItemBO</code>.
     * 
     * @param productLineItemBOs
     *            set of <code>BasketProductLineItemBO</code>
     * 
     * @deprecated use #setBasketProductLineItemBOs.
     */
    @Deprecated
    public void setProductLineItemBOs(Set<BasketProductLineItemBO> productLineItemBOs);

    /**
     * Adds a ProductLineItemBO.
     * 
     * @param productLineItemBO
     *            BasketProductLineItemBO instance to add.
     * 
     */
    public void addBasketProductLineItemBO(BasketProductLineItemBO productLineItemBO);

    /**
     * Adds a ProductLineItemBO.
     * 
     * @param productLineItemBO
     *            BasketProductLineItemBO instance to add.
     * 
     * @deprecated use #addBasketProductLineItemBO.
     */
    @Deprecated
    public void addProductLineItemBO(BasketProductLineItemBO productLineItemBO);

    /**
     * Removes a ProductLineItemBO.
     * 
     * @param productLineItemBO
     *            BasketProductLineItemBO instance to remove.
     * 
     */
    public void removeBasketProductLineItemBO(BasketProductLineItemBO productLineItemBO);

    /**
     * Removes a ProductLineItemBO.
     * 
     * @param productLineItemBO
     *            BasketProductLineItemBO instance to remove.
     * 
     * @deprecated use #removeBasketProductLineItemBO.
     */
    @Deprecated
    public void removeProductLineItemBO(BasketProductLineItemBO productLineItemBO);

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
     * Gets the currency code if shipping bucket, related to {@link Locale}.
     * 
     * @return the currency code related to this {@link Locale}.
     */
    public String getPurchaseCurrencyCode();

    /**
     * Returns unique regions, which refers to region as defined in {@link Product}, in this shipping
     * bucket. If no region is contained, then {@link Collections#emptySet()} will be returned.
     * 
     * @return the regions which refers to region as defined in {@link Product}.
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
     * Returns the basket shipping method of the shipping bucket.
     * 
     * @return The basket shipping method.
     */
    public BasketShippingMethodBO getSelectedBasketShippingMethodBO();

    /**
     * Sets the BasketShippingMethodBO in the scope of this shipping bucket.
     * 
     * @param basketShippingMethodBO
     *            The selected BasketShippingMethodBO.
     */
    public void setShippingMethodBO(BasketShippingMethodBO basketShippingMethodBO);

    /**
     * Returns the basket shipping method of the shipping bucket.
     * 
     * @return The basket shipping method.
     * @deprecated Replaced by {@link #getSelectedBasketShippingMethodBO()}.
     */
    @Deprecated
    public BasketShippingMethodBO getSelectedShippingMethod();

    /**
     * Returns the BasketBO ship-to address business object of the business object of this shipping bucket.
     * 
     * @return The ship-to address business object.
     */
    public AddressBO getShipToAddressBO();

    /**
     * Sets the ship-to address to the BasketShippingMethodSelectionBucketBO.
     * 
     * @param shipToAddressBO
     *            The ship-to address.
     */
    public void setShipToAddressBO(AddressBO shipToAddressBO);

    /**
     * Returns the BasketBO ship-to address business object of the business object of this shipping bucket.
     * 
     * @return The ship-to address business object.
     * @deprecated Replaced by {@link #getShipToAddressBO()}.
     * 
     */
    @Deprecated
    public AddressBO getShipToAddress();

    /**
     * Returns the CostInformationBO for this BasketShippingMethodSelectionBucketBO.
     * 
     * @return The ItemContainerOverride for this BasketShippingMethodSelectionBucketBO.
     */
    public CostInformationBO getOverrideBO();

    /**
     * Returns the CostInformationBO for this BasketShippingMethodSelectionBucketBO.
     * 
     * @return The ItemContainerOverride for this BasketShippingMethodSelectionBucketBO.
     * 
     * @deprecated Replaced by {@link #getOverrideBO()}.
     */
    @Deprecated
    public CostInformationBO getOverride();

    /**
     * Returns the collection of shipping promotions for this ShippingMethodSelectionBucketBO.
     * 
     * @return The applied shipping promotions for this ShippingMethodSelectionBucketBO.
     */
    public Collection<? extends AppliedRebateBO> getAppliedShippingRebateBOs();

    /**
     * Returns the collection of surcharges for this BasketShippingMethodSelectionBucketBO.
     * 
     * @return the collection of surcharges or the empty collection.
     */
    public Collection<? extends SurchargeBO> getBucketSurchargeBOs();

    /**
     * Returns the collection of all manually entered surcharges for this BasketShippingMethodSelectionBucketBO.
     * 
     * @return the collection of surcharges or the empty collection.
     * 
     * @deprecated Use {@link #getBucketSurchargeBOs()} instead.
     */
    @Deprecated
    public Collection<CostInformationBO> getSurchargeBOs();

    /**
     * Returns the collection of all manually entered surcharges for this BasketShippingMethodSelectionBucketBO.
     * 
     * @return the collection of surcharges or the empty collection.
     * 
     * @deprecated Use {@link #getBucketSurchargeBOs()} instead.
     */
    @Deprecated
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
     * Returns the basket pack slip message in scope of this shipping bucket.
     * 
     * @return The basket pack slip message.
     */
    public BasketPackSlipMessageLineItemBO getBasketPackSlipMessageLineItemBO();

    /**
     * Returns the basket pack slip message in scope of this shipping bucket.
     * 
     * @return The basket pack slip message.
     * 
     * @deprecated use #getBasketPackSlipMessageLineItemBO
     */
    @Deprecated
    public BasketPackSlipMessageLineItemBO getPackSlipMessage();

    /**
     * Indicates if the bucket has a pack slip message.
     * 
     * @return {@code true} if has a pack slip message; {@code false} otherwise.
     */
    public boolean hasPackSlipMessage();

    /**
     * Creates a new basket pack slip message line item.
     * 
     * @param basketLineItemMessage
     *            The line item message.
     * @return The newly created line item.
     */
    public BasketPackSlipMessageLineItemBO createBasketPackSlipMessageLineItemBO(BasketLineItemMessage basketLineItemMessage);

    /**
     * Creates a new basket pack slip message line item.
     * 
     * @param basketLineItemMessage
     *            The line item message.
     * @return The newly created line item.
     * 
     * @deprecated use #createBasketPackSlipMessageLineItemBO
     */
    @Deprecated
    public BasketPackSlipMessageLineItemBO createPackSlipMessage(BasketLineItemMessage basketLineItemMessage);

    /**
     * Deletes all basket pack slip message line items.
     */
    public void deleteAllBasketPackSlipMessageLineItemBOs();

    /**
     * Deletes the basket pack slip message line item.
     * 
     * @deprecated use #deleteAllBasketPackSlipMessageLineItemBOs
     */
    @Deprecated
    public void removePackSlipMessage();

    /**
     * Returns the sum of bucket prices (in net) of the ItemContainerBO.
     * 
     * @return the sum of bucket prices (in net) of the ItemContainerBO or {@code Money.NOT_AVAILABLE} if not calculated.
     */
    public default Money getBucketPriceNet()
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * Returns the sum of bucket prices (in gross) of the ItemContainerBO.
     * 
     * @return the sum of bucket prices (in gross) of the ItemContainerBO or {@code Money.NOT_AVAILABLE} if not calculated.
     */
    public default Money getBucketPriceGross()
    {
        return Money.NOT_AVAILABLE;
    }

}
