// Stand-in for the host platform's provider of the shipping surcharge amount of a product for a user and delivery regions.
package com.cyrinor.component.shipping.internal.shippinginformation.handler;

import java.util.Set;

import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.region.capi.region.Region;
import com.cyrinor.component.shipping.capi.productextracharge.ProductShippingSurchargeRepository;

public interface ProductSurchargeAmountProvider
{
    Money getSurchargeAmount(String currencyMnemonic, Product product, User user, Set<Region> regions,
                    ProductShippingSurchargeRepository productShippingSurchargeRepository);
}
