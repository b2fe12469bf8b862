// Stand-in for the host platform's check that a parameter container has a value for each mandatory parameter.
package com.cyrinor.component.pmc.capi.pagelet;

import com.google.common.base.Predicate;

public class ConfigurationParameterCtnrCompletenessPredicate<T extends ConfigurationParameterCtnr> implements Predicate<T>
{
    @Override
    public boolean apply(T ctnr)
    {
        throw new UnsupportedOperationException("host engine");
    }
}
