package com.cyrinor.sellside.appbase.b2c.capi.basket;

import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketShippingMethodBO;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.BasketShippingMethodSelectionBucketBO;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.EligibleShippingMethodBO;

import java.util.Collection;
import java.util.Objects;
import java.util.Set;

/** The Interface BasketBOShippingMethodExtension.*/

public interface BasketBOShippingMethodExtension extends com.cyrinor.component.basket.capi.extension.BasketBOShippingMethodExtension

{ 
    /**
     * Extension field to retrieve an extension of type BasketBOShippingMethodExtension.
     */
    public static final String EXTENSION_ID = "ShippingMethod";

    /**
     * @return The shipping method selection buckets contained within the basket.
     */
    public Collection<BasketShippingMethodSelectionBucketBO> getBasketShippingMethodSelectionBucketBOs();
    
    /**
     * @return The non digital shipping method selection buckets contained within the basket.
     */
    public Collection<BasketShippingMethodSelectionBucketBO> getNonDigitalBasketShippingMethodSelectionBucketBOs();
    
    /**
     * @return Returns a set of all BasketShippingMethodSelectionBucketBOs contained within this Basket.
     */
    public Set<BasketShippingMethodSelectionBucketBO> getBasketShippingMethodSelectionBucketBOsAsSet();

    /**
     * Returns a collection of {@code EligibleShippingMethodBO} objects that can be assigned to a
     * {@code BasketShippingMethodSelectionBucketBO}.
     * @return a list of eligible shipping methods
     */
    public Collection<EligibleShippingMethodBO> getEligibleShippingMethodBOs();
    

    /**
     * Returns the shipping method selection bucket for the given {@code AddressBO} and
     * {@code BasketShippingMethodBO} if it is contained within this basket.
     * 
     * @param shipToAddressBO reference to address business object.
     * @param shippingMethodBO reference to basket shipping method business object.
     * @param isDefaultShipToAddress flag indicating if given address is default shipping address selected by customer
     * @return The shipping method selection bucket for the given BusinessObjects or {@code null} if the bucket is not
     *         contained within this basket.
     */
    public BasketShippingMethodSelectionBucketBO getBasketShippingMethodSelectionBucketBO(AddressBO shipToAddressBO,
                                                                                          BasketShippingMethodBO shippingMethodBO,
                                                                                          boolean isDefaultShipToAddress);

   /**
    * Returns the shipping method selection bucket for the given {@code BasketProductLineItemBO}.
    * 
    * @param basketProductLineItemBO
    *            A basket product line item.
    * @return The shipping method selection bucket for the given Line Item or {@code null} if the Bucket could not be found.
    */
    public default BasketShippingMethodSelectionBucketBO getBasketShippingMethodSelectionBucketBO(BasketProductLineItemBO basketProductLineItemBO)
    {
        Objects.requireNonNull(basketProductLineItemBO);
        for (BasketShippingMethodSelectionBucketBO shippingMethod : getBasketShippingMethodSelectionBucketBOs())
        {
            if (shippingMethod.getBasketProductLineItemBOs().contains(basketProductLineItemBO))
            {
                return shippingMethod;
            }
        }
        return null;
    }
    
    /**
     * Returns the shipping method selection bucket for the given id.
     * 
     * @param id
     *            The id of a shipping method selection bucket.
     * @return The shipping method selection bucket for the given id or {@code null} if the Bucket could not be found.
     */
    public default BasketShippingMethodSelectionBucketBO getBasketShippingMethodSelectionBucketBO(String id)
    {
        Objects.requireNonNull(id);
        for (BasketShippingMethodSelectionBucketBO shippingMethod : getBasketShippingMethodSelectionBucketBOs())
        {
            if (id.equals(shippingMethod.getID()))
            {
                return shippingMethod;
            }
        }
        return null;
    }

}
