/*
 * Checks that the lifetime of recently viewed items is range checked only when the sibling
 * ExpirationType parameter is "Time". The accepted range is 1 to 20000. A valid value written as
 * text is stored back as an Integer, and an invalid value is kept unchanged.
 */
package com.cyrinor.sellside.channel.base.internal.webform.application.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.Validator.ValidationResult;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class RecentlyViewedItemsLifetimeValidatorTest
{
    /**
     * Kept in a field so the test can read the parameter value after the validator has run.
     */
    private FormParameter lifetime;

    /**
     * The lifetime parameter and an ExpirationType parameter are built in the same form, so the
     * validator can read the expiration type from its sibling.
     */
    private ValidationResult validate(String expirationType, Object value)
    {
        Form form = new Form("Preferences", null);
        new FormParameter(form, null, "ExpirationType", false).setValue(expirationType);
        lifetime = new FormParameter(form, null, "Lifetime", false);
        lifetime.setValue(value);
        return new RecentlyViewedItemsLifetimeValidator().validate(new ValidatorContext(form, lifetime, Collections.emptyMap()));
    }

    @Test
    void timedLifetimeMustBeBetween1And20000()
    {
        assertEquals(ValidationResult.SUCCESS, validate("Time", 1));
        assertEquals(ValidationResult.SUCCESS, validate("Time", " 20000"));
        assertEquals(20000, lifetime.getValue());
        // 0 and "20001" fall just outside the range and "soon" does not parse; all three give
        // FAILED_CONTINUE, and the text stays as entered.
        assertEquals(ValidationResult.FAILED_CONTINUE, validate("Time", 0));
        assertEquals(ValidationResult.FAILED_CONTINUE, validate("Time", "20001"));
        assertEquals(ValidationResult.FAILED_CONTINUE, validate("Time", "soon"));
        assertEquals("soon", lifetime.getValue());
        // With type "Count", even 50000 passes, because no range check runs.
        assertEquals(ValidationResult.SUCCESS, validate("Count", 50000));
    }
}
