// Stand-in for the host platform's shipping surcharge of a product: its amount per currency.
package com.cyrinor.component.shipping.capi.productextracharge;

import com.cyrinor.beehive.foundation.quantity.Money;

public interface ProductShippingSurcharge
{
    Money getValue(String currencyMnemonic);
}
