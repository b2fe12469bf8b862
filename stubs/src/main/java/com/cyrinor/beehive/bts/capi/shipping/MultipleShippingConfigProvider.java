// Stand-in for the host platform's provider telling whether a basket may be shipped to several addresses.
package com.cyrinor.beehive.bts.capi.shipping;

public interface MultipleShippingConfigProvider
{
    boolean isMultipleShippingAllowed();
}
