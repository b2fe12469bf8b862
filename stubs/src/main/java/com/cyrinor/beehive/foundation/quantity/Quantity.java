// Stand-in for the host platform's quantity value: an amount (BigDecimal) in a unit, or NOT_AVAILABLE.
package com.cyrinor.beehive.foundation.quantity;

import java.math.BigDecimal;
import java.util.Objects;

public class Quantity
{
    public static final Quantity NOT_AVAILABLE = new Quantity(null, "");

    private final BigDecimal value;
    private final String unit;

    public Quantity(BigDecimal value, String unit)
    {
        this.value = value;
        this.unit = unit;
    }

    public static Quantity getOneQuantity(String unit)
    {
        return new Quantity(BigDecimal.ONE, unit);
    }

    public BigDecimal getValue()
    {
        return value;
    }

    public String getUnit()
    {
        return unit;
    }

    public boolean isAvailable()
    {
        return value != null;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof Quantity))
        {
            return false;
        }
        Quantity quantity = (Quantity)other;
        if (!Objects.equals(unit, quantity.unit))
        {
            return false;
        }
        if (value == null || quantity.value == null)
        {
            return value == quantity.value;
        }
        return value.compareTo(quantity.value) == 0;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(unit, value == null ? null : value.stripTrailingZeros());
    }
}
