package com.cyrinor.sellside.appbase.b2c.capi.basket;

/**
 * Extension to the basket BO to access warranty extended functionality.
 * 
 * @deprecated use {@link com.cyrinor.component.warranty.capi.BasketBOWarrantyExtension
 *             BasketBOWarrantyExtension}
 */
@Deprecated
public interface BasketBOWarrantyExtension extends com.cyrinor.component.warranty.capi.BasketBOWarrantyExtension
{
}
