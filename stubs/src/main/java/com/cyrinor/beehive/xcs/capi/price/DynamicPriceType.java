// Stand-in for the host platform's price type created on the fly from its name; two of them are equal when their names are.
package com.cyrinor.beehive.xcs.capi.price;

import java.util.Objects;

public class DynamicPriceType implements PriceType
{
    private final String name;

    public DynamicPriceType(String name)
    {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof DynamicPriceType && Objects.equals(name, ((DynamicPriceType)obj).name);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(name);
    }
}
