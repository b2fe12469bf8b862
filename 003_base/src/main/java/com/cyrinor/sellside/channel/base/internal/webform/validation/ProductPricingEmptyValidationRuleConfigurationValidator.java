/*
 * Narrows the inherited empty-rule configuration check by reporting which parameter names count as
 * ignored: the base class's EMPTY_RULE_PARAMETER plus "InvalidCurrenciesParameter", in a fresh
 * list built on each call.
 */
package com.cyrinor.sellside.channel.base.internal.webform.validation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProductPricingEmptyValidationRuleConfigurationValidator
                extends ProductEmptyValidationRuleConfigurationValidator {
    private static final String INVALID_CURRENCIES_PARAMETER = "InvalidCurrenciesParameter";

    @Override
    protected Collection<String> getIgnoredParameters() {
        List<String> ignoredParameters = new ArrayList<String>();
        ignoredParameters.add(EMPTY_RULE_PARAMETER);
        ignoredParameters.add(INVALID_CURRENCIES_PARAMETER);
        return ignoredParameters;
    }
}
