// Stand-in for the host platform's ORM implementation of the persistent product.
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.xcs.capi.product.Product;

public interface ProductPO extends Product
{
}
