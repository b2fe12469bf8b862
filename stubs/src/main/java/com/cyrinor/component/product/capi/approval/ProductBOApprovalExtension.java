// Stand-in for the host platform's product extension of the approval workflow: the hash of the product data.
package com.cyrinor.component.product.capi.approval;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.product.capi.ProductBO;

public interface ProductBOApprovalExtension extends BusinessObjectExtension<ProductBO>
{
    String getProductBOHash();
}
