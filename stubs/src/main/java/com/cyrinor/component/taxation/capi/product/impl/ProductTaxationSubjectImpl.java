// Stand-in for the host platform's taxation subject of a product: the product whose price is taxed.
package com.cyrinor.component.taxation.capi.product.impl;

import com.cyrinor.component.product.capi.ProductBO;

public class ProductTaxationSubjectImpl
{
    private final ProductBO product;

    public ProductTaxationSubjectImpl(ProductBO product)
    {
        this.product = product;
    }
}
