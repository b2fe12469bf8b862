/*
 * Checks a multiselect form field against the possible values of a configuration attribute, then
 * writes the selection back onto those values. setPreviewContext must be called first, because
 * validate returns FAILED while no context is stored and otherwise uses it to fetch the
 * attribute's values. Selected ids are gathered from the field's own value plus every checked
 * FormFieldValue. If any selected id belongs to a disabled value the selection is rejected;
 * otherwise each enabled value's selected flag is set by membership in that set.
 */
package com.cyrinor.sellside.preview.internal.webforms.validation;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormFieldValue;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.capi.webform.PreviewFormParameter;
import com.cyrinor.sellside.preview.capi.webform.PreviewValidator;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Class MultiSelectionValidator.
 * This class is responsible for validating a {@link PreviewFormParameter} which represents a multiselect
 * configuration attribute.
 *
 */
public class MultiSelectionValidator implements PreviewValidator
{
    /**
     * Stored by setPreviewContext and passed to getValues to obtain the attribute's possible
     * values.
     */
    private PreviewContextBO previewContextBO;

    /**
     * @see com.cyrinor.beehive.core.capi.webform.Validator#validate(com.cyrinor.beehive.core.capi.webform.ValidatorContext)
     */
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
            // A target of the wrong type returns FAILED_CONTINUE, while the other precondition
            // failures here return FAILED.
            return ValidationResult.FAILED_CONTINUE;
        }

        PreviewFormParameter formParameter = (PreviewFormParameter)target;

        if (value == null)
        {
            Logger.error(this, "No value object added to the given FormParameter '{}' - validating aborted",
                         formParameter.getQualifiedName());
            return ValidationResult.FAILED;
        }

        // The parameter's value object is taken to be the attribute whose values are checked and
        // updated.
        PreviewConfigurationAttribute<?> attribute = (PreviewConfigurationAttribute<?>)value;

        Collection<? extends PreviewConfigurationAttributeValue> allValues;

        // Retrieve from configAttr the possible values
        allValues = attribute.getValues(previewContextBO);

        // The field to read is named by the validator parameter "fieldName"; a null or empty name
        // fails.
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

        // The set of selected values
        Set<String> selectedValues = new HashSet<String>();

        // The field's single value counts as selected along with the checked entries. Example:
        // value "a" with checked entries "b" and "a" gives the set {"a","b"}, because the set
        // keeps duplicates once.
        selectedValues.add(field.getValue());

        for(FormFieldValue ffv: field.getFormFieldValues())
        {
            if(ffv.isSelected())
            {
                selectedValues.add(ffv.getValue());
            }
        }

        // Check that none of the given values belongs to a disabled attrValue
        for(PreviewConfigurationAttributeValue attributeValue : allValues)
        {
            String attributeValueID = attributeValue.getID();

            // One selected id that matches a disabled value rejects the whole selection before any
            // value is changed, so no partial update happens.
            if(selectedValues.contains(attributeValueID) && !(attributeValue.isEnabled()))
            {
                return ValidationResult.FAILED_CONTINUE;
            }
        }

        // If now all the given and existing values of the FormParameter is enabled then use the selected
        // values and just select them for the corresponding PreviewConfigurationValues.
        // All other enabled values will be deselected
        for(PreviewConfigurationAttributeValue attributeValue : allValues)
        {
           String  attributeValueID = attributeValue.getID();
           // Disabled values keep their state, and an enabled value ends up selected exactly when
           // its id is in the set. Example: enabled A and B, disabled C, selected set {"A"} gives
           // A selected, B deselected and C unchanged.
           if(attributeValue.isEnabled()){
               attributeValue.setSelected(selectedValues.contains(attributeValueID));
           }
        }

        return ValidationResult.SUCCESS;
    }

    /**
     * @see PreviewValidator#setPreviewContext(PreviewContextBO)
     */
    @Override
    public void setPreviewContext(PreviewContextBO context)
    {
        // Held for later validate calls on this instance.
        previewContextBO = context;
    }
}
