// Stand-in for the host platform's money arithmetic: adds, subtracts, rounds and divides money values; a missing
// (null or not available) operand counts as absent.
package com.cyrinor.beehive.core.capi.currency;

import com.cyrinor.beehive.foundation.quantity.Money;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;

public final class MoneyHelper
{
    private MoneyHelper()
    {
    }

    /**
     * @return the sum; where one operand is missing the other, where both are missing NOT_AVAILABLE
     * @throws IllegalArgumentException if the currencies differ
     */
    public static Money add(Money first, Money second)
    {
        if (isMissing(first))
        {
            return isMissing(second) ? Money.NOT_AVAILABLE : second;
        }
        if (isMissing(second))
        {
            return first;
        }
        checkSameCurrency(first, second);
        return new Money(first.getCurrencyMnemonic(), first.getValue().add(second.getValue()));
    }

    /**
     * @return the difference; a missing subtrahend leaves the minuend, a missing minuend gives the negated subtrahend
     * @throws IllegalArgumentException if the currencies differ
     */
    public static Money subtract(Money minuend, Money subtrahend)
    {
        if (isMissing(subtrahend))
        {
            return isMissing(minuend) ? Money.NOT_AVAILABLE : minuend;
        }
        if (isMissing(minuend))
        {
            return new Money(subtrahend.getCurrencyMnemonic(), subtrahend.getValue().negate());
        }
        checkSameCurrency(minuend, subtrahend);
        return new Money(minuend.getCurrencyMnemonic(), minuend.getValue().subtract(subtrahend.getValue()));
    }

    /**
     * Rounds to the given number of decimal places, counted on top of the currency's own decimal places where
     * useCurrencyDigits is set.
     */
    public static Money round(Money money, int digits, boolean useCurrencyDigits, RoundingMode mode)
    {
        if (isMissing(money))
        {
            return money;
        }
        return new Money(money.getCurrencyMnemonic(),
                        money.getValue().setScale(scale(money, digits, useCurrencyDigits), mode));
    }

    /**
     * Divides and rounds the quotient like {@link #round(Money, int, boolean, RoundingMode)}.
     */
    public static Money divide(Money money, BigDecimal divisor, int digits, boolean useCurrencyDigits, RoundingMode mode)
    {
        if (isMissing(money))
        {
            return money;
        }
        return new Money(money.getCurrencyMnemonic(),
                        money.getValue().divide(divisor, scale(money, digits, useCurrencyDigits), mode));
    }

    private static boolean isMissing(Money money)
    {
        return money == null || !money.isAvailable();
    }

    private static void checkSameCurrency(Money first, Money second)
    {
        if (!first.getCurrencyMnemonic().equals(second.getCurrencyMnemonic()))
        {
            throw new IllegalArgumentException("Currencies differ: " + first.getCurrencyMnemonic() + " and "
                            + second.getCurrencyMnemonic());
        }
    }

    private static int scale(Money money, int digits, boolean useCurrencyDigits)
    {
        if (!useCurrencyDigits)
        {
            return digits;
        }
        int currencyDigits = Currency.getInstance(money.getCurrencyMnemonic()).getDefaultFractionDigits();
        return Math.max(currencyDigits, 0) + digits;
    }
}
