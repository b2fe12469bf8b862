/*
 * Supplies the ignored-parameter names for the inherited empty-rule configuration check:
 * EMPTY_RULE_PARAMETER plus "InvalidLocalesParameter", returned in a new collection built on each
 * call.
 */
package com.cyrinor.sellside.channel.base.internal.webform.validation;

import java.util.ArrayList;
import java.util.Collection;

public class ProductStandardAttributesEmptyValidationRuleConfigurationValidator
                extends ProductEmptyValidationRuleConfigurationValidator {
    private static final String INVALID_LOCALES_PARAMETER = "InvalidLocalesParameter";

    @Override
    protected Collection<String> getIgnoredParameters() {
        Collection<String> ignoredParameters = new ArrayList<String>();
        ignoredParameters.add(EMPTY_RULE_PARAMETER);
        ignoredParameters.add(INVALID_LOCALES_PARAMETER);
        return ignoredParameters;
    }
}
