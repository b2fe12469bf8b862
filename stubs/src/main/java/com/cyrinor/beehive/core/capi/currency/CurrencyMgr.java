// Stand-in for the host platform's manager of currencies.
package com.cyrinor.beehive.core.capi.currency;

public interface CurrencyMgr
{
    Currency getCurrency(String mnemonic);

    String getLeadCurrencyMnemonic();
}
