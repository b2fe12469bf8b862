/*
 * Validates a boolean form input for a preview attribute and stores it. It checks that the target
 * is a PreviewFormParameter carrying an attribute, then looks up the field named by the
 * 'fieldName' validator parameter. It parses that field's text as a boolean and makes it the
 * attribute's only selected value. A target of the wrong type yields FAILED_CONTINUE; a missing
 * value, field name or field yields FAILED.
 */
package com.cyrinor.sellside.preview.internal.webforms.validation;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.Validator;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.sellside.preview.capi.webform.PreviewFormParameter;

import java.util.Collections;

/**
 * validates user input from boolean type forms (HTML encoded)
 * 
 * It could be used as validator for single valued aspect in form tab.
 */
public class BooleanValidator
        implements Validator
{

    @SuppressWarnings("unchecked")
    @Override
    public ValidationResult validate(ValidatorContext context)
    {
        Object target = context.getTarget();
        Object value = context.getTarget().getValue();

        if (!(target instanceof PreviewFormParameter))
        {
            Logger.error(this, "Context target must be of type {} but is {}", PreviewFormParameter.class.getName(),
                         target.getClass().getName());
            return ValidationResult.FAILED_CONTINUE;
        }

        PreviewFormParameter formParameter = (PreviewFormParameter)target;

        if (value == null)
        {
            Logger.error(this, "No value object added to the given FormParameter '{}' - validating aborted",
                         formParameter.getQualifiedName());
            return ValidationResult.FAILED;
        }

        // The parameter's value is assumed to be a Boolean attribute; an unchecked cast means a
        // wrong element type surfaces only later.
        PreviewConfigurationAttribute<Boolean> attribute = (PreviewConfigurationAttribute<Boolean>)value;

        // The 'fieldName' parameter holds the id of the form field to read, not the boolean
        // itself.
        String fieldName = context.getParams().get("fieldName");
        if (fieldName == null || fieldName.isEmpty())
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

        // parseBoolean returns true only for "true", ignoring case. Any other text, such as "on",
        // "1" or null, becomes false, so this step never fails.
        Boolean booleanValue = Boolean.parseBoolean(field.getValue());
        // Replaces any earlier selection with a one-element list, leaving exactly this value
        // selected.
        attribute.setSelectedValueObjects(Collections.singletonList(booleanValue));

        return ValidationResult.SUCCESS;
    }

}
