// Stand-in for the host platform's web-form validator.
package com.cyrinor.beehive.core.capi.webform;

public interface Validator
{
    enum ValidationResult
    {
        SUCCESS, FAILED, FAILED_CONTINUE
    }

    ValidationResult validate(ValidatorContext context);
}
