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
 * Class SingleSelectionValidator.
 * This class is responsible for validating a {@link PreviewFormParameter} which represents a singleselect
 * configuration attribute. In a singleselection always only one value should be selected. The field which corresponds to the
 * selected value is determined using the fieldName provided throught the FormValidator definition.
 * After determining this field the corresponding selected FormField from the target formParameter is determined and the value
 * of it is used to setSelected within the value of the configuration attribute.
 *
 */
public class SingleSelectionValidator implements PreviewValidator
{
    private PreviewContextBO previewContextBO;
    /**
     * @see PreviewValidator#setPreviewContext(PreviewContextBO)
     */
    @Override
    public void setPreviewContext(PreviewContextBO context)
    {
        this.previewContextBO = context;
    }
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
            return ValidationResult.FAILED_CONTINUE;
        }

        PreviewFormParameter formParameter = (PreviewFormParameter)target;

        if (value == null)
        {
            Logger.error(this, "No value object added to the given FormParameter '{}' - validating aborted",
                         formParameter.getQualifiedName());
            return ValidationResult.FAILED;
        }
        PreviewConfigurationAttribute<?> attribute = (PreviewConfigurationAttribute<?>)value;

        Collection<? extends PreviewConfigurationAttributeValue> allValues;

        // Retrieve from configAttr all values
        allValues = attribute.getValues(previewContextBO);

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

        // if other field than the selected field has been set then it is not the right behavior since the field
        // must belong to the selected value.

        selectedValues.add(field.getValue());

        // just should only contain the selected value here
        for(FormFieldValue ffv: field.getFormFieldValues())
        {
            if(ffv.isSelected())
            {
                selectedValues.add(ffv.getValue());
            }
        }

        // if not exactly one value is selected then mark the parameter as invalid
        if(selectedValues.size() != 1)
        {
            Logger.debug(this, "Only one value of '{}' should be selcted, but there are '{}'", formParameter.getQualifiedName() ,selectedValues.size());
            return ValidationResult.FAILED_CONTINUE;
        }

        for(PreviewConfigurationAttributeValue attributeValue : allValues)
        {
            String attributeValueID = attributeValue.getID();
            if(selectedValues.contains(attributeValueID) && !(attributeValue.isEnabled()))
            {
                return ValidationResult.FAILED_CONTINUE;
            }
        }

        // in case of a single-selection the given value is directly marked as selected since it has to be always set
        for(PreviewConfigurationAttributeValue attributeValue : allValues)
        {
           String  attributeValueID = attributeValue.getID();
           attributeValue.setSelected(selectedValues.contains(attributeValueID));
        }
        return ValidationResult.SUCCESS;
    }
}
