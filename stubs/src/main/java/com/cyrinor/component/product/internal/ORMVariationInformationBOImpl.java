// Stand-in for the host platform's variation information of a product, built from the product business object.
package com.cyrinor.component.product.internal;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.VariationInformationBO;

public class ORMVariationInformationBOImpl implements VariationInformationBO
{
    private final ProductBO productBO;
    private final BusinessObjectContext context;

    public ORMVariationInformationBOImpl(ProductBO productBO, BusinessObjectContext context)
    {
        this.productBO = productBO;
        this.context = context;
    }
}
