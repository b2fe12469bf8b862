// Stand-in for the host platform's repository of product shipping surcharges.
package com.cyrinor.component.shipping.capi.productextracharge;

import java.util.Set;

import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.region.capi.region.Region;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;

public interface ProductShippingSurchargeRepository
{
    ProductShippingSurcharge getSurcharge(Product product, ShippingMethod shippingMethod, Set<Region> regions,
                    String currencyMnemonic);
}
