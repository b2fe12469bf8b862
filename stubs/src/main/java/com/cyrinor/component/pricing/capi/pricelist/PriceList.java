// Stand-in for the host platform's price list.
package com.cyrinor.component.pricing.capi.pricelist;

public interface PriceList
{
    String getUUID();
}
