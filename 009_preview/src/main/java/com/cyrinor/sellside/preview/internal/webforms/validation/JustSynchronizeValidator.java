package com.cyrinor.sellside.preview.internal.webforms.validation;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.capi.webform.PreviewFormParameter;
import com.cyrinor.sellside.preview.capi.webform.PreviewValidator;

import java.util.HashSet;
import java.util.Set;

/**
 * Class JustSynchronizeValidator.
 * The Validator is the simplest validator. It only make sure that the values from the WebForm are synchronized to the
 * the configuration attribute of the FormParameter.
 *
 */
public class JustSynchronizeValidator implements PreviewValidator
{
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
        if(!(target instanceof PreviewFormParameter))
        {
            Logger.error(this, "Context target must be of type {} but is {}", PreviewFormParameter.class.getName(), target.getClass().getName());
            return ValidationResult.FAILED_CONTINUE;
        }

        PreviewFormParameter formParameter = (PreviewFormParameter)target;

        PreviewConfigurationAttribute<?> attr = formParameter.getValue();

        // Collect given value from the formParameter which is either given in the field value or
        // in the field values
        Set<String> formValues = new HashSet<String>();

        for(FormField formField: formParameter.getFields())
        {
            formValues.add(formField.getValue());
            // Collect also values from multiselects if given at all
            formValues.addAll(formField.getValues());
        }

        // Remark: If no 'fieldName' is given the synchronization is still be done
        for(PreviewConfigurationAttributeValue attrValue : attr.getValues(previewContextBO))
        {
            attrValue.setSelected(formValues.contains(attrValue.getID()));
        }

        return ValidationResult.SUCCESS;
    }

    /**
     * @see PreviewValidator#setPreviewContext(PreviewContextBO)
     */
    @Override
    public void setPreviewContext(PreviewContextBO previewContext)
    {
        this.previewContextBO = previewContext;
    }
}
