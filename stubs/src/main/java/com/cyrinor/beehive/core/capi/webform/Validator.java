// Stand-in for the host platform's web-form validator.
package com.cyrinor.beehive.core.capi.webform;

public interface Validator
{
    /**
     * The outcomes of a validation: valid (and go on, or stop validating), invalid (and stop, or go on).
     */
    enum ValidationResult
    {
        SUCCESS, SUCCESS_STOP, FAILED, FAILED_CONTINUE
    }

    ValidationResult validate(ValidatorContext context);
}
