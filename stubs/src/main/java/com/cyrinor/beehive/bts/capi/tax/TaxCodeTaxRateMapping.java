// Stand-in for the host platform's tax-code-to-tax-rate mapping: entries are created per tax code, the tax manager fills in the rates.
package com.cyrinor.beehive.bts.capi.tax;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

public class TaxCodeTaxRateMapping
{
    private final Map<TaxCodeRef, BigDecimal> rates = new LinkedHashMap<>();

    public void createEntry(TaxCodeRef taxCodeRef)
    {
        rates.putIfAbsent(taxCodeRef, null);
    }

    public BigDecimal getTaxRate(TaxCodeRef taxCodeRef)
    {
        return rates.get(taxCodeRef);
    }
}
