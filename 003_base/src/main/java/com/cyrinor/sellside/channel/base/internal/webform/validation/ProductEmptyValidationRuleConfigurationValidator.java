package com.cyrinor.sellside.channel.base.internal.webform.validation;

import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.Validator;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;

import java.util.Collection;
import java.util.Collections;

/**
 * Checks if a validation rule is configured with all parameters set to false.
 */
public abstract class ProductEmptyValidationRuleConfigurationValidator implements Validator {
    protected static final String EMPTY_RULE_PARAMETER = "EmptyRuleParameter";

    @Override
    public ValidationResult validate(ValidatorContext context) {
        Collection<FormParameter> parameters = context.getForm().getParameters();
        for (FormParameter parameter : parameters) {
            Collection<String> ignoredParameters = getIgnoredParameters();
            if (!ignoredParameters.isEmpty() && ignoredParameters.contains(parameter.getID())) {
                continue;
            }
            Boolean value = (Boolean) parameter.getValue();
            if (value != null && value) {
                // if any of the parameter values are 'true' then the rule has
                // a valid configuration.
                return ValidationResult.SUCCESS;
            }
        }
        // if all parameter values are false then the rule
        // does not have a valid configuration therefore the validator triggers
        // the error message.
        return ValidationResult.FAILED;
    }

    /**
     * Provides a list of form parameter IDs that should be ignored in the
     * validator.
     * 
     * @return the IDs of the ignored form parameters
     */
    protected Collection<String> getIgnoredParameters() {
        return Collections.emptyList();
    }
}
