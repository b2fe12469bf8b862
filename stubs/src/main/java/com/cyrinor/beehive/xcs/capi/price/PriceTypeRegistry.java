// Stand-in for the host platform's registry of price types, looked up by name.
package com.cyrinor.beehive.xcs.capi.price;

public interface PriceTypeRegistry
{
    PriceType getPriceType(String name);
}
