// Stand-in for the host platform's product business object on top of the persistent product.
package com.cyrinor.component.product.internal;

import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.component.product.capi.ProductBO;

public interface ORMProductBOImpl extends ProductBO
{
    ProductPO getProductPO();
}
