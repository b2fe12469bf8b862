package com.cyrinor.sellside.appbase.b2c.capi.basket;

import com.cyrinor.component.product.capi.ProductBO;

/** Interface for BasketGiftWrapLineItemBO. It represents a basketgiftWrapLineItem type. */
public interface BasketGiftWrapLineItemBO extends com.cyrinor.component.basket.capi.BasketGiftWrapLineItemBO
{

    /**
     * Sets the associated gift wrap product line item.
     *
     * @param product the new product
     *
     * @deprecated Deprecated, use setProductBO instead
     */
    @Deprecated
    public void setProduct(ProductBO product);

    /**
     * Returns the associated gift wrap product.
     *
     * @return the product
     *
     * @deprecated Deprecated, use getProductBO instead
     */
    @Deprecated
    public ProductBO getProduct();
}
