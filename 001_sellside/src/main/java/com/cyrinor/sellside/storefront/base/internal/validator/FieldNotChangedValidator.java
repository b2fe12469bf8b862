/*
 * Checks that a form parameter's value is unchanged by comparing two sibling fields whose IDs are
 * the parameter's own ID with the original and actual prefixes. Null values count as empty
 * strings, so a null on one side matches an empty string on the other. A mismatch fails either
 * with a stop or with a continue, as the context decides.
 */
package com.cyrinor.sellside.storefront.base.internal.validator;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.webform.ContextTarget;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.ValidationMethods;
import com.cyrinor.beehive.core.capi.webform.Validator;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;

public class FieldNotChangedValidator implements Validator
{
    private static final String PREFIX_ORIGINAL = "Original_";
    
    private static final String PREFIX_ACTUAL = "Actual_";
    
    public ValidationResult validate(final ValidatorContext context)
    {
        final ContextTarget target = context.getTarget();
        // Any target other than a form parameter is logged and fails outright, without consulting
        // the stop-on-failure setting.
        if (!(target instanceof FormParameter))
        {
            Logger.error(this,"This validator might be attached to form parameters only. Please check form {}", new Object[]{target.getForm().getID()});
            return ValidationResult.FAILED;
        }
        
        final FormParameter formParam = (FormParameter)target;
        // For a parameter with ID "Email", this reads the fields "Original_Email" and
        // "Actual_Email".
        String originalValue = formParam.getField(PREFIX_ORIGINAL + formParam.getID()).getValue();
        String actualValue = formParam.getField(PREFIX_ACTUAL + formParam.getID()).getValue();
        
        originalValue = originalValue == null ? "" : originalValue;
        actualValue = actualValue == null ? "" : actualValue;
        
        if (originalValue.equals(actualValue))
        {
            return ValidationResult.SUCCESS;
        }

        // When the values differ, the context decides whether validation halts at this failure or
        // goes on to collect others.
        if (ValidationMethods.stopOnFailure(context))
        {
            return ValidationResult.FAILED;
        }
        return ValidationResult.FAILED_CONTINUE;
    }

}
