// Stand-in for the host platform's product manager: resolves a product reference to the persistent product.
package com.cyrinor.beehive.xcs.capi.product;

import com.cyrinor.beehive.xcs.common.ProductRef;

public interface ProductMgr
{
    Product getProductByProductRef(ProductRef productRef);
}
