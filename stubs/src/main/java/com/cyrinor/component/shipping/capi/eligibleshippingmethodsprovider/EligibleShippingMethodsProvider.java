// Stand-in for the host platform's provider of the shipping methods eligible for a product, addresses and consumer groups.
package com.cyrinor.component.shipping.capi.eligibleshippingmethodsprovider;

import java.util.Date;
import java.util.Set;

import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.foundation.capi.usergroup.ConsumerGroup;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;

public interface EligibleShippingMethodsProvider
{
    Set<ShippingMethod> getEligibleShippingMethods(Product product, Address shipToAddress, Address invoiceToAddress,
                    Set<ConsumerGroup> consumerGroups, Date date);
}
