/*
 * Tests a validator that compares a form parameter's "Original_" and "Actual_" field values. The
 * email() helper builds a parameter named Email with those two fields and wraps it in a
 * ValidatorContext. Equal values, with null and empty string counted as equal, give SUCCESS.
 * Different values fail. Whether the failure continues or stops is taken from
 * ValidationMethods.stopOnFailure, which is mocked statically here. A context whose target is not
 * a FormParameter fails outright.
 */
package com.cyrinor.sellside.storefront.base.internal.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.webform.ContextTarget;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.ValidationMethods;
import com.cyrinor.beehive.core.capi.webform.Validator.ValidationResult;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

class FieldNotChangedValidatorTest
{
    /**
     * The FormField objects are not kept, so the test depends on their constructor attaching them
     * to the parameter; the validator can only reach them through it.
     */
    private static ValidatorContext email(String original, String actual)
    {
        FormParameter parameter = new FormParameter(null, null, "Email", false);
        new FormField(parameter, "Original_Email").setValue(original);
        new FormField(parameter, "Actual_Email").setValue(actual);
        return new ValidatorContext(parameter, Collections.emptyMap());
    }

    @Test
    void unchangedFieldPassesAndAChangedOneFailsAsTheFormSays()
    {
        FieldNotChangedValidator validator = new FieldNotChangedValidator();

        assertEquals(ValidationResult.SUCCESS, validator.validate(email("a@example.com", "a@example.com")));
        // A missing original and an empty actual value count as unchanged.
        assertEquals(ValidationResult.SUCCESS, validator.validate(email(null, "")));
        try (MockedStatic<ValidationMethods> methods = mockStatic(ValidationMethods.class))
        {
            // The stub returns false on the first call and true on the second. The first changed
            // email therefore yields FAILED_CONTINUE and the second yields FAILED. The static mock
            // only lives inside this try block.
            methods.when(() -> ValidationMethods.stopOnFailure(any())).thenReturn(false, true);
            assertEquals(ValidationResult.FAILED_CONTINUE, validator.validate(email("a@example.com", "b@example.com")));
            // A null actual value against a set original counts as a change.
            assertEquals(ValidationResult.FAILED, validator.validate(email("a@example.com", null)));
        }
    }

    @Test
    void validatorOnAnythingButAFormParameterFails()
    {
        Form form = mock(Form.class);
        when(form.getID()).thenReturn("RegistrationForm");
        ContextTarget field = mock(ContextTarget.class);
        when(field.getForm()).thenReturn(form);

        // The target is a plain ContextTarget with a form ID, not a FormParameter, so there are no
        // fields to compare and the result is FAILED.
        assertEquals(ValidationResult.FAILED, new FieldNotChangedValidator().validate(new ValidatorContext(field, null)));
    }
}
