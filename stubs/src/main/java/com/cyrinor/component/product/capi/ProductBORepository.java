// Stand-in for the host platform's repository of products: by ID, SKU or product reference.
package com.cyrinor.component.product.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;
import com.cyrinor.beehive.xcs.common.ProductRef;

public interface ProductBORepository extends BusinessObjectRepository
{
    String getRepositoryID();

    ProductBO getProductBOByID(String productID);

    ProductBO getProductBOBySKU(String sku);

    ProductBO getProductBOByProductRef(ProductRef productRef);

    @Deprecated
    ProductBO getProductByProductRef(ProductRef productRef);
}
