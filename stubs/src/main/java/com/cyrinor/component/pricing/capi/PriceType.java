// Stand-in for the host platform's price type: whether prices are stored/displayed as net or gross prices.
package com.cyrinor.component.pricing.capi;

public enum PriceType
{
    NET,
    GROSS;

    /**
     * The price type of the given name ("net" or "gross", any case), or null for another name.
     */
    public static PriceType getPriceType(String name)
    {
        for (PriceType priceType : values())
        {
            if (priceType.name().equalsIgnoreCase(name))
            {
                return priceType;
            }
        }
        return null;
    }
}
