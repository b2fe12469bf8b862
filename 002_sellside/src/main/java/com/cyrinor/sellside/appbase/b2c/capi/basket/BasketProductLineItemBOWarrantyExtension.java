package com.cyrinor.sellside.appbase.b2c.capi.basket;

import com.cyrinor.component.warranty.capi.WarrantyBO;

/**
 * warranty extensions for {@link BasketProductLineItemBO}.
 * 
 * @deprecated use {@link com.cyrinor.component.warranty.capi.BasketProductLineItemBOWarrantyExtension
 *             BasketProductLineItemWarrantyExtension}
 */
@Deprecated
public interface BasketProductLineItemBOWarrantyExtension
                extends com.cyrinor.component.warranty.capi.BasketProductLineItemBOWarrantyExtension
{
    /**
     * Creates a {@link BasketWarrantyLineItemBO} object (if allowed) in basket for given
     * warranty. Specified warranty will be part of the product configuration and is selected upon PDP.
     *
     * @param warrantyBO a warrantyBO instance
     * @return a instance of a {@link BasketWarrantyLineItemBO}
     * @deprecated see the warranty component
     */
    @Deprecated
    com.cyrinor.component.warranty.capi.BasketWarrantyLineItemBO createBasketWarrantyLineItemBO(final WarrantyBO warrantyBO);
    
    /**
     * Returns the warranty assigned to this product line item
     * 
     * @return the warranty assigned
     */
    @Deprecated
    com.cyrinor.component.warranty.capi.BasketWarrantyLineItemBO getWarranty();
    
    /**
     * Deletes a warranty from basket
     */
    @Deprecated
    void deleteWarrantyBO();
    
    /**
     * Returns the warranty assigned to this product line item
     * 
     * @return the warranty assigned
     */
    @Deprecated
    com.cyrinor.component.warranty.capi.BasketWarrantyLineItemBO getBasketWarrantyLineItemBO();
}
