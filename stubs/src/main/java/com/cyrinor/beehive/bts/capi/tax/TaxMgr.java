// Stand-in for the host platform's tax manager: looks up the tax rates of tax codes for a user, domain and address (the host's tax engine).
package com.cyrinor.beehive.bts.capi.tax;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.user.User;

public interface TaxMgr
{
    TaxCodeTaxRateMapping lookupTaxRates(User user, Domain domain, TaxCodeTaxRateMapping mapping, Address shipToAddress);
}
