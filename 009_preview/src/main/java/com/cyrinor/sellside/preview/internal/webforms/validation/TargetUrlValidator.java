/*
 * Accepts a single form field only if it parses as an absolute URL and stores that URL's string as
 * the attribute's selected value. validate checks in order that a preview context has been set,
 * that the target is a PreviewFormParameter with a value, and that the "fieldName" parameter names
 * an existing field. It then parses the field's text. A parse failure returns FAILED before the
 * attribute is touched.
 */
package com.cyrinor.sellside.preview.internal.webforms.validation;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.capi.webform.PreviewFormParameter;
import com.cyrinor.sellside.preview.capi.webform.PreviewValidator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;

/**
 * Class TargetUrlValidator.
 * This is a more specific validator for setting preview target url directly.
 *
 */
public class TargetUrlValidator implements PreviewValidator
{
    /**
     * Set by setPreviewContext; validate returns FAILED while it is null.
     */
    private PreviewContextBO previewContextBO;

    /**
     * @see PreviewValidator#setPreviewContext(PreviewContextBO)
     */
    @Override
    public void setPreviewContext(PreviewContextBO previewContext)
    {
        previewContextBO = previewContext;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.webform.Validator#validate(com.cyrinor.beehive.core.capi.webform.ValidatorContext)
     */
    @SuppressWarnings("unchecked")
    @Override
    public ValidationResult validate(ValidatorContext context)
    {
        if (previewContextBO == null)
        {
            Logger.error(this, "No preview context is set");
            return ValidationResult.FAILED;
        }
        Object target = context.getTarget();
        Object value = context.getTarget().getValue();
        if(!(target instanceof PreviewFormParameter))
        {
            Logger.error(this, "Context target must be of type {} but is {}", PreviewFormParameter.class.getName(), target.getClass().getName());
            // A wrong target type gives FAILED_CONTINUE, whereas the other checks give FAILED.
            return ValidationResult.FAILED_CONTINUE;
        }

        PreviewFormParameter formParameter = (PreviewFormParameter)target;

        if (value == null)
        {
            Logger.error(this, "No value object added to the given FormParameter '{}' - validating aborted",
                         formParameter.getQualifiedName());
            return ValidationResult.FAILED;
        }

        // At runtime only the raw attribute type is checked, because of generic erasure; the
        // String type argument is assumed.
        PreviewConfigurationAttribute<String> attribute = (PreviewConfigurationAttribute<String>)value;

        // Name of the field holding the URL text, read from the validator parameters; null or
        // empty fails.
        String fieldName = (String)context.getParams().get("fieldName");

        if(fieldName == null || fieldName.isEmpty())
        {
            Logger.error(this, "No 'fieldName' is given for FormParameter '{}'", formParameter.getQualifiedName());
            return ValidationResult.FAILED;
        }

        FormField field = formParameter.getField(fieldName);

        if (field == null)
        {
            Logger.error(this, "No FormField with id '{}' given in FormParameter '{}'", fieldName,
                         formParameter.getQualifiedName());
            return ValidationResult.FAILED;
        }
        try
        {
            //will throw an exception if a relative url is provided
            URL url = new URL(field.getValue());
            // The attribute receives a one-element set holding the parsed URL's string form rather
            // than the raw field text.
            attribute.setSelectedValueObjects(Collections.singleton(url.toString()));
        }
        catch (MalformedURLException mue)
        {
            // No log entry is written here, and the attribute is left unchanged because the
            // exception occurs before setSelectedValueObjects.
            return ValidationResult.FAILED;
        }
        return ValidationResult.SUCCESS;
    }
}
