// Stand-in for the host platform's price type of price lists (reached through PriceTypeRegistry and DynamicPriceType).
package com.cyrinor.beehive.xcs.capi.price;

public interface PriceType
{
}
