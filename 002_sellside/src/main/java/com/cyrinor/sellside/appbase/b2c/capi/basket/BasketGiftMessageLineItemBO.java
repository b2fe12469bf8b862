package com.cyrinor.sellside.appbase.b2c.capi.basket;

import com.cyrinor.component.product.capi.ProductBO;

/** Interface for BasketGiftMessageLineItemBO. It represents a basketgiftMessageLineItem type. */
public interface BasketGiftMessageLineItemBO extends com.cyrinor.component.basket.capi.BasketGiftMessageLineItemBO
{

    /**
     * Sets the associated gift message product line item.
     *
     * @param product the new product
     *
     * @deprecated Deprecated, use setProductBO instead
     */
    @Deprecated
    public void setProduct(ProductBO product);

    /**
     * Returns the associated gift message product.
     *
     * @return the product
     *
     * @deprecated Deprecated, use getProductBO instead
     */
    @Deprecated
    public ProductBO getProduct();

}
