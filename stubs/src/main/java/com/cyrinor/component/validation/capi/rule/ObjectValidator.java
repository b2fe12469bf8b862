// Stand-in for the host platform's validator that runs the rule sets of a provider over an object.
package com.cyrinor.component.validation.capi.rule;

import java.util.List;

public class ObjectValidator
{
    private final ValidationRuleSetProvider ruleSetProvider;

    private final ValidationContext context;

    public ObjectValidator(ValidationRuleSetProvider ruleSetProvider, ValidationContext context)
    {
        this.ruleSetProvider = ruleSetProvider;
        this.context = context;
    }

    /**
     * Runs the applicable rules of the provider's rule sets over the object (the host's validation engine).
     */
    public <T> List<ValidationResult<T>> validate(T object)
    {
        throw new UnsupportedOperationException("host engine");
    }
}
