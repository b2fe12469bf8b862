package com.cyrinor.sellside.appbase.b2c.capi.shipping;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketLineItemMessage;
import com.cyrinor.component.basket.capi.BasketPackSlipMessageLineItemBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketServiceLineItemBO;
import com.cyrinor.component.basket.capi.BasketShippingMethodBO;
import com.cyrinor.component.calculation.capi.orderprocess.CostInformationBO;
import com.cyrinor.component.calculation.capi.orderprocess.SurchargeBO;

import java.util.Collection;

/**
 * This interface is used to represent a shipping bucket in the context of a Basket;
 *
 * @deprecated use {@link com.cyrinor.component.basket.capi.BasketShippingBucketBO}
 */
@Deprecated
public interface BasketShippingBucketBO extends com.cyrinor.component.basket.capi.BasketShippingBucketBO
{
    /**
     * Identifier for a shipping bucket overall service line item.
     *
     * @deprecated use
     *             {@link com.cyrinor.component.service.capi.service.ServiceConstants#LINE_ITEM_SERVICE_LINE_ITEM}
     */
    @Deprecated
    public static final String SHIPPING_SERVICE_LINE_ITEM = "ShippingServiceLineItem";

    /**
     * Attribute name for the shipping instructions attribute value.
     *
     * @deprecated use
     *             {@link com.cyrinor.component.product.capi.attribute.ProductAttributeConstants#ATTR_NAME_SHIPPING_INSTRUCTIONS}
     */
    @Deprecated
    public static final String SHIPPING_INSTRUCTIONS_AV = "ShippingInstructions";

    /**
     * Gets the LineItem contained in this ShippingBucketBO.
     *
     * @return the Collection of LineItemBOIFs in scope of this ShippingBucketBO.
     * @deprecated use {@link #getBasketProductLineItemBOs()}
     */
    @Deprecated
    public Collection<BasketProductLineItemBO> getBasketProductLineItemBOs();

    /**
     * Returns Collection of <code>ProductLineItemBO</code>.
     *
     * @return Collection of <code>ProductLineItemBO</code>.
     *
     * @deprecated use #getBasketProductLineItemBOs
     */
    @Deprecated
    public Collection<? extends BasketProductLineItemBO> getProductLineItemBOs();

    /**
     * Gets the complete collection of BasketProductLineItems contained in this
     * BasketShippingBucketBOIF, even line items which are outdated.
     *
     * @return the Collection of BasketProductLineItemBOIFs in scope of this BasketShippingBucketBOIF.
     */
    @Deprecated
    public Collection<BasketProductLineItemBO> getAllBasketProductLineItemBOs();

    /**
     * Gets the complete collection of ProductLineItems contained in this
     * ShippingBucketBO, even line items which are outdated.
     *
     * @return the Collection of ProductLineItemBOs in scope of this ShippingBucketBO.
     *
     * @deprecated use {@link #getAllBasketProductLineItemBOs()}
     */
    @Deprecated
    public Collection<? extends BasketProductLineItemBO> getAllProductLineItemBOs();

    /**
     * Returns the generic ServiceLineItem which is responsible for containing all manually
     * entered shipping surcharges.
     *
     * @return The manual Shipping Fees ServiceLineItem.
     * @deprecated use {@link #getServiceLineItemBO()}
     */
    @Deprecated
    public BasketServiceLineItemBO getBasketServiceLineItemBO();

    /**
     * Returns the generic ServiceLineItem which is responsible for containing all manually
     * entered shipping surcharges.
     *
     * @return The manual Shipping Fees ServiceLineItem.
     * @deprecated use {@link BasketServiceLineItemBO}
     */
    @Deprecated
    public BasketServiceLineItemBO getServiceLineItemBO();

    /**
     * Gets the purchase currency code.
     *
     * @return The purchase currency code.
     * @deprecated use {@link #getCurrencyCode()}
     */
    @Deprecated
    public String getPurchaseCurrencyCode();

    /**
     * Gets the selected shipping method.
     *
     * @return A reference to the selected shipping method.
     *
     * @deprecated use getSelectedBasketShippingMethodBO
     */
    @Deprecated
    public BasketShippingMethodBO getSelectedBasketShippingMethodBO();

    /**
     * Gets the selected shipping method.
     *
     * @return A reference to the selected shipping method.
     *
     * @deprecated
     *             use getSelectedBasketShippingMethodBO()
     */
    @Deprecated
    public BasketShippingMethodBO getSelectedShippingMethod();

    /**
     * Returns the ShipToAddress.
     *
     * @return The ShipToAddress.
     */
    public AddressBO getShipToAddressBO();

    /**
     * Gets the ItemContainerOverride for this BasketShippingBucketBOIF.
     *
     * @return the ItemContainerOverride or null
     */
    public CostInformationBO getOverrideBO();

    /**
     * Gets the ItemContainerOverride for this ShippingBucketBO.
     *
     * @return the ItemContainerOverride or null
     *
     * @deprecated use getOverrideBO
     */
    @Deprecated
    public CostInformationBO getOverride();

    /**
     * Returns the collection of surcharges for this ShippingBucketBO.
     *
     * @return the collection of surcharges or the empty collection.
     * @deprecated use {@link #getSurcharges()}
     */
    @Deprecated
    public <T extends CostInformationBO> Collection<T> getSurcharges();

    /**
     * Returns the collection of surcharges for this ShippingBucketBO.
     *
     * @return the collection of surcharges or the empty collection.
     * @deprecated use {@link #getBucketSurchargeBOs()}
     */
    @Deprecated
    public Collection<? extends SurchargeBO> getBucketSurchargeBOs();

    /**
     * gets the sum of surcharges added to this BasketBO.
     *
     * @return the sum of surcharges added to this BasketBO.
     * @deprecated use the methods {@link #getBucketPriceNet()} or {@link #getBucketPriceGross()}
     *             depending on the desired Money display. See {@link #getBucketSurchargeBOs()}'s
     *             deprecation message instead
     */
    @Deprecated
    public Money getSurchargeTotal();

    /**
     * Returns the basket pack slip message in scope of this shipping bucket.
     *
     * @return The basket pack slip message.
     * @deprecated use {@link #getBasketPackSlipMessageLineItemBO()}
     */
    @Deprecated
    public BasketPackSlipMessageLineItemBO getBasketPackSlipMessageLineItemBO();

    /**
     * Creates a new basket line item.
     *
     * @param basketLineItemMessage
     *            The line item message.
     *
     * @return The resulting basket pack slip message.
     * @deprecated
     *             use {@link #createBasketPackSlipMessageLineItemBO(BasketLineItemMessage)}
     */
    @Deprecated
    public BasketPackSlipMessageLineItemBO createBasketPackSlipMessageLineItemBO(BasketLineItemMessage basketLineItemMessage);

    /**
     * Creates a new basket line item.
     *
     * @param basketLineItemMessage
     *            The line item message.
     *
     * @return The resulting basket pack slip message.
     *
     * @deprecated use createBasketPackSlipMessageLineItemBO(BasketLineItemMessageIF)
     */
    @Deprecated
    public BasketPackSlipMessageLineItemBO createPackSlipMessage(BasketLineItemMessage basketLineItemMessage);

    /**
     * Delete all basket pack slip messages in the scope of this shipping bucket.
     *
     * @deprecated use deleteAllBasketPackSlipMessageLineItemBOs
     */
    @Deprecated
    public void deleteAllBasketPackSlipMessageLineItemBOs();

    /**
     * Removes the basket pack slip message in scope of this shipping bucket.
     *
     * @deprecated use deleteAllBasketPackSlipMessageLineItemBOs
     */
    @Deprecated
    public void removePackSlipMessage();

    /**
     * Returns the BasketBO for this CtnrTotalCalculationIF.
     *
     * @return the BasketBO for this CtnrTotalCalculationIF.
     *
     * @deprecated use
     *             {@link com.cyrinor.component.basket.capi.CtnrUsageTotalCalculationIF#getCtnrUsage()}
     */
    @Deprecated
    public BasketBO getBasketBO();

    /**
     * Returns the sum of prices of the ItemContainerBOIF.
     *
     * @return sum of prices of the ItemContainerBOIF.
     * @deprecated use {@link #getBucketPriceGross()} or {@link #getBucketPriceNet()}
     *             depending on desired Money. See {@link #getBucketAggregationCalculationResultBO()}
     *             's deprecation message instead
     */
    @Deprecated
    public Money getPrice();

    /**
     * Returns the sum of prices of the ItemContainerBOIF net values.
     *
     * @return the sum of prices of the ItemContainerBOIF net values.
     * @deprecated use {@link #getBucketPriceNet()}
     */
    @Deprecated
    public Money getPriceNet();

    /**
     * Returns the sum of prices of the ItemContainerBOIF gross values.
     *
     * @return the sum of prices of the ItemContainerBOIF gross values.
     * @deprecated use {@link #getBucketPriceGross()}
     */
    @Deprecated
    public Money getPriceGross();
}
