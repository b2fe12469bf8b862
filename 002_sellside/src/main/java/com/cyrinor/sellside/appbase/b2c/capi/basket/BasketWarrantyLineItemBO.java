package com.cyrinor.sellside.appbase.b2c.capi.basket;

import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.warranty.capi.WarrantyBO;

/**
 * basket warranty line item
 * 
 * @deprecated use {@link com.cyrinor.component.warranty.capi.BasketWarrantyLineItemBO
 *             BasketWarrantyLineItemBO}
 */
@Deprecated
public interface BasketWarrantyLineItemBO extends com.cyrinor.component.warranty.capi.BasketWarrantyLineItemBO
{
    /**
     *Get the warranty assigned
     * 
     * @return the warranty assigned
     * 
     * @deprecated use {@link com.cyrinor.component.warranty.capi.BasketWarrantyLineItemBO#getWarranty()
     *             getWarranty()} instead
     */
    @Deprecated 
    WarrantyBO getWarrantyBO();
    
    /**
     * Assign warranty to this line item
     * @param warrantyBO the warranty to assign
     * 
     * @deprecated use {@link com.cyrinor.component.warranty.capi.BasketWarrantyLineItemBO#setWarranty(WarrantyBO)
     *             setWarranty(WarrantyBO)} instead
     */
    @Deprecated 
    void setWarrantyBO(WarrantyBO warrantyBO);
    
    /**
     * Update warranty
     * 
     * @param warrantyBO Warranty to update
     * 
     * @deprecated use {@link com.cyrinor.component.warranty.capi.BasketWarrantyLineItemBO#updateWarranty(WarrantyBO)
     *             updateWarranty(WarrantyBO)} instead
     */
    @Deprecated 
    void updateWarranty(final WarrantyBO warrantyBO);
    
    
    /**
     * @return the productBO assigned
     * 
     * @deprecated use {@link com.cyrinor.component.warranty.capi.BasketWarrantyLineItemBO#getProductBO()
     *             getProductBO()} instead
     */
    @Deprecated 
    ProductBO getProductBO();

    
    /**
     * Gets ship to address
     * @return the ShipTo address
     * @deprecated use {@link com.cyrinor.component.warranty.capi.BasketWarrantyLineItemBO#getShipToAddressBO()
     *             getShipToAddressBO()} instead
     */
    @Deprecated 
    AddressBO getShipToAddressBO();
}
