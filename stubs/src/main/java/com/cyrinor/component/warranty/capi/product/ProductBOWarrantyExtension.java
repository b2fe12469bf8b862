// Stand-in for the host platform's product extension telling whether warranties can be bought for a product.
package com.cyrinor.component.warranty.capi.product;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.product.capi.ProductBO;

public interface ProductBOWarrantyExtension extends BusinessObjectExtension<ProductBO>
{
    boolean isWarrantyEligible();
}
