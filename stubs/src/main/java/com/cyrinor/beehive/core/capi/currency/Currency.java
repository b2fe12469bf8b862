// Stand-in for the host platform's currency.
package com.cyrinor.beehive.core.capi.currency;

public interface Currency
{
    String getMnemonic();

    String getCurrencyName();
}
