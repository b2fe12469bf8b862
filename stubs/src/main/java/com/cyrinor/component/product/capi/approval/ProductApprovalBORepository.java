// Stand-in for the host platform's repository of product approval records.
package com.cyrinor.component.product.capi.approval;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;
import com.cyrinor.component.product.capi.ProductBO;

public interface ProductApprovalBORepository extends BusinessObjectRepository
{
    ProductApprovalBO getProductApprovalBO(ProductBO productBO);

    ProductApprovalBO createProductApprovalBO(ProductBO productBO, ProductApprovalBO.ProductApprovalBOEnum status,
                    String productData);
}
