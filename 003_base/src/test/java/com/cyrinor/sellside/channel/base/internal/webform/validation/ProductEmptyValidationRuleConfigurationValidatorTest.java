/*
 * Checks the pricing and standard attribute rules for empty products. Each needs at least one
 * checked parameter besides its ignored ones. The ignored parameters always include
 * EmptyRuleParameter, then InvalidCurrenciesParameter for pricing and InvalidLocalesParameter for
 * attributes. The validators read the whole form, with no single parameter in focus.
 */
package com.cyrinor.sellside.channel.base.internal.webform.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.Validator;
import com.cyrinor.beehive.core.capi.webform.Validator.ValidationResult;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class ProductEmptyValidationRuleConfigurationValidatorTest
{
    /**
     * Reads the arguments as ID and value pairs, so the count must be even, and adds each pair as
     * a required parameter to one form. The context has a null parameter, so the form as a whole
     * is validated.
     */
    private static ValidationResult validate(Validator validator, Object... idsAndValues)
    {
        Form form = new Form("RuleConfiguration", null);
        for (int i = 0; i < idsAndValues.length; i += 2)
        {
            new FormParameter(form, null, (String)idsAndValues[i], true).setValue(idsAndValues[i + 1]);
        }
        return validator.validate(new ValidatorContext(form, null, Collections.emptyMap()));
    }

    @Test
    void ruleNeedsOneCheckedParameterBesidesTheIgnoredOnes()
    {
        Validator pricing = new ProductPricingEmptyValidationRuleConfigurationValidator();
        Validator attributes = new ProductStandardAttributesEmptyValidationRuleConfigurationValidator();

        // CostPrice set to true is enough for pricing, even though ListPrice is false.
        assertEquals(ValidationResult.SUCCESS, validate(pricing, "ListPrice", false, "CostPrice", true));
        // Pricing fails when the only true values are its ignored parameters and the rest are
        // false or null.
        assertEquals(ValidationResult.FAILED, validate(pricing, "EmptyRuleParameter", true,
                        "InvalidCurrenciesParameter", true, "ListPrice", false, "CostPrice", null));
        // InvalidLocalesParameter is not ignored by pricing, so setting it to true alone passes.
        assertEquals(ValidationResult.SUCCESS, validate(pricing, "InvalidLocalesParameter", true));
        // For attributes the situation is mirrored: InvalidLocalesParameter is ignored and
        // InvalidCurrenciesParameter counts as a checked parameter.
        assertEquals(ValidationResult.FAILED, validate(attributes, "EmptyRuleParameter", true,
                        "InvalidLocalesParameter", true, "Name", false));
        assertEquals(ValidationResult.SUCCESS, validate(attributes, "InvalidCurrenciesParameter", true));
        // A form with no parameters fails.
        assertEquals(ValidationResult.FAILED, validate(attributes));
    }
}
