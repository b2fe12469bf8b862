// Stand-in for the host platform's reference to a tax code (tax class ID) of a domain.
package com.cyrinor.beehive.bts.capi.tax;

import java.util.Objects;

public class TaxCodeRef
{
    private final String code;
    private final String domainName;

    public TaxCodeRef(String code, String domainName)
    {
        this.code = code;
        this.domainName = domainName;
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof TaxCodeRef))
        {
            return false;
        }
        TaxCodeRef ref = (TaxCodeRef)other;
        return Objects.equals(code, ref.code) && Objects.equals(domainName, ref.domainName);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(code, domainName);
    }
}
