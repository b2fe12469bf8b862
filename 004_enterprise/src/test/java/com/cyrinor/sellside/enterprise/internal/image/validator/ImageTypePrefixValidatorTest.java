/*
 * Runs ImageTypePrefixValidator on a two-field form, SourceType and Prefix, and checks which
 * combinations of source type and prefix pass.
 */
package com.cyrinor.sellside.enterprise.internal.image.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.Validator.ValidationResult;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class ImageTypePrefixValidatorTest
{
    /**
     * Both parameters belong to the same "ImageType" form, but only the Prefix parameter is handed
     * to the validator. The SourceType value must therefore be read from the parameter's form.
     */
    private static ValidationResult validate(String sourceType, String prefix)
    {
        Form form = new Form("ImageType", null);
        new FormParameter(form, null, "SourceType", true).setValue(sourceType);
        FormParameter prefixParameter = new FormParameter(form, null, "Prefix", true);
        prefixParameter.setValue(prefix);
        return new ImageTypePrefixValidator().validate(new ValidatorContext(prefixParameter, Collections.emptyMap()));
    }

    @Test
    void internalImagesNeedASchemePrefixOthersPassAndAMissingSourceTypeFails()
    {
        assertEquals(ValidationResult.SUCCESS, validate("Internal", "product:/"));
        assertEquals(ValidationResult.SUCCESS, validate("internal", "product-images:/"));
        assertEquals(ValidationResult.FAILED, validate("Internal", "http://"));
        assertEquals(ValidationResult.FAILED, validate("Internal", "product-big-images:/"));
        assertEquals(ValidationResult.FAILED, validate("Internal", null));
        assertEquals(ValidationResult.SUCCESS, validate("External", "http://"));
        assertEquals(ValidationResult.FAILED, validate(null, "product:/"));
    }
}
