// Stand-in for the host platform's money calculator: arithmetic and comparison of two Money values of one currency.
package com.cyrinor.beehive.foundation.quantity;

import java.math.BigDecimal;
import java.math.MathContext;

public class MoneyCalculator
{
    private final MathContext mathContext;

    protected MoneyCalculator(MathContext mathContext)
    {
        this.mathContext = mathContext;
    }

    public static MoneyCalculator createLowPrecisionCalculator()
    {
        return new MoneyCalculator(MathContext.DECIMAL64);
    }

    public static MoneyCalculator createHighPrecisionCalculator()
    {
        return new MoneyCalculator(MathContext.DECIMAL128);
    }

    public Money add(Money m1, Money m2) throws CurrencyException
    {
        checkCurrency(m1, m2);
        return new Money(m1.getCurrencyMnemonic(), m1.getValue().add(m2.getValue(), mathContext));
    }

    public Money subtract(Money m1, Money m2) throws CurrencyException
    {
        checkCurrency(m1, m2);
        return new Money(m1.getCurrencyMnemonic(), m1.getValue().subtract(m2.getValue(), mathContext));
    }

    public Money multiply(Money money, BigDecimal factor)
    {
        checkAvailable(money);
        return new Money(money.getCurrencyMnemonic(), money.getValue().multiply(factor, mathContext));
    }

    public Money divide(Money money, BigDecimal divisor)
    {
        checkAvailable(money);
        return new Money(money.getCurrencyMnemonic(), money.getValue().divide(divisor, mathContext));
    }

    public boolean isZero(Money money)
    {
        checkAvailable(money);
        return money.getValue().signum() == 0;
    }

    public boolean isGreaterThan(Money m1, Money m2) throws CurrencyException
    {
        checkCurrency(m1, m2);
        return m1.getValue().compareTo(m2.getValue()) > 0;
    }

    public boolean isLessThan(Money m1, Money m2) throws CurrencyException
    {
        checkCurrency(m1, m2);
        return m1.getValue().compareTo(m2.getValue()) < 0;
    }

    public boolean isEqual(Money m1, Money m2) throws CurrencyException
    {
        checkCurrency(m1, m2);
        return m1.getValue().compareTo(m2.getValue()) == 0;
    }

    private static void checkAvailable(Money money) throws CurrencyException
    {
        if (!money.isAvailable())
        {
            throw new CurrencyException("money not available");
        }
    }

    private static void checkCurrency(Money m1, Money m2) throws CurrencyException
    {
        checkAvailable(m1);
        checkAvailable(m2);
        if (!m1.getCurrencyMnemonic().equals(m2.getCurrencyMnemonic()))
        {
            throw new CurrencyException("different currencies: " + m1.getCurrencyMnemonic() + " and " + m2.getCurrencyMnemonic());
        }
    }
}
