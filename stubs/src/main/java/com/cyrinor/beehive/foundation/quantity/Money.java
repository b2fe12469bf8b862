// Stand-in for the host platform's money value: an amount (BigDecimal) in a currency (ISO mnemonic), or NOT_AVAILABLE.
package com.cyrinor.beehive.foundation.quantity;

import java.math.BigDecimal;
import java.util.Objects;

public class Money
{
    public static final Money NOT_AVAILABLE = new Money("N/A", null);

    private final String currencyMnemonic;
    private final BigDecimal value;

    public Money(String currencyMnemonic, BigDecimal value)
    {
        this.currencyMnemonic = currencyMnemonic;
        this.value = value;
    }

    public static Money getZeroMoney(String currencyMnemonic)
    {
        return new Money(currencyMnemonic, BigDecimal.ZERO);
    }

    public String getCurrencyMnemonic()
    {
        return currencyMnemonic;
    }

    public BigDecimal getValue()
    {
        return value;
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
        if (!(other instanceof Money))
        {
            return false;
        }
        Money money = (Money)other;
        if (!Objects.equals(currencyMnemonic, money.currencyMnemonic))
        {
            return false;
        }
        if (value == null || money.value == null)
        {
            return value == money.value;
        }
        return value.compareTo(money.value) == 0;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(currencyMnemonic, value == null ? null : value.stripTrailingZeros());
    }
}
