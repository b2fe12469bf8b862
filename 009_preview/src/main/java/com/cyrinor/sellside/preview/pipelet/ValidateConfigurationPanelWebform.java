/*
 * Binds the submitted request values to every parameter and field of the required preview webform,
 * then validates them. A parameter that is a PreviewFormParameter is validated against the
 * required PreviewContextBO and, if present, the optional validator parameter map. Other
 * parameters use their own validate method, and the form is validated last. The form is then
 * marked submitted, and the pipelet returns PIPELET_ERROR when it is invalid and PIPELET_NEXT when
 * it is not.
 */
package com.cyrinor.sellside.preview.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormFieldValue;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.capi.webform.PreviewFormParameter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This pipelet validates all form parameters of the given preview webform.
 */
public class ValidateConfigurationPanelWebform extends Pipelet
{
    public static final String DN_PREVIEW_CONTEXT_BO = "PreviewContextBO";

    public static final String DN_PREVIEW_WEBFORM = "PreviewWebform";

    /**
     * Optional; when absent, preview parameters are validated with the context alone.
     */
    public static final String DN_VALIDATOR_CONTEXT_PARAMS = "ValidatorContextParams";

    public int execute(PipelineDictionary dict)
    {
        Form previewWebform = (Form) dict.getRequired(DN_PREVIEW_WEBFORM);
        PreviewContextBO previewContextBO = (PreviewContextBO) dict.getRequired(DN_PREVIEW_CONTEXT_BO);
        @SuppressWarnings("unchecked")
        Map<String, String> validatorContextParams = (Map<String, String>) dict.getOptional(DN_VALIDATOR_CONTEXT_PARAMS);

        // Binding and validation must both finish before isInvalid is asked below.
        validateForm(previewWebform, dict, previewContextBO, validatorContextParams);

        // The form is marked submitted whatever the outcome, including on the error branch.
        previewWebform.setSubmitted(true);
        if (previewWebform.isInvalid())
        {
            return PIPELET_ERROR;
        }

        return PIPELET_NEXT;
    }

    /**
     * Provides an iteration over the parameter list. Each field gets the submitted values and is validated, then the parameter is
     * validated by a call of its own validate method. A {@link PreviewFormParameter} is validated against the preview context and,
     * if given, the validator parameters. Needs pipeline dictionary for evaluating the submitted values.
     *
     * @param form The root form
     * @param dict The current pipeline dictionary
     * @param previewContextBO The preview context
     * @param validatorContextParams The form's validator parameter
     */
    @SuppressWarnings("boxing")
    private void validateForm(Form form, PipelineDictionary dict, PreviewContextBO previewContextBO, Map<String, String> validatorContextParams)
    {
        for (FormParameter formParam : form.getParameters())
        {
            // Unlike field binding, the parameter's own value below is set and validated even when
            // it has no fields.
            if (formParam.getFieldsCount() > 0)
            {
                for (FormField formField : formParam.getFields())
                {
                    String[] values = dict.getFormValues(formField.getQualifiedName());
                    List<String> valuesAsArrayList;
                    // Missing request values become an empty list, so the branches below can treat
                    // "nothing submitted" uniformly.
                    if (values == null)
                    {
                        valuesAsArrayList = Collections.emptyList();
                    }
                    else
                    {
                        valuesAsArrayList = Arrays.asList(values);
                    }

                    // Fields with predefined values act as choice fields, where each option is
                    // selected only if its value was submitted. For options red, green and blue
                    // with red and blue submitted, red and blue are selected and green is
                    // deselected.
                    if (formField.getAllValues().size() > 0)
                    {
                        for (FormFieldValue value : formField.getFormFieldValues())
                        {
                            if (valuesAsArrayList.contains(value.getValue()))
                            {
                                value.setSelected(true);
                            }
                            else
                            {
                                value.setSelected(false);
                            }
                        }
                    }
                    else
                    {
                        // Free-value fields: none submitted clears the value, one sets it, and
                        // several are each added as selected values.
                        if (valuesAsArrayList.size() < 1)
                        {
                            formField.setValue(null);
                        }
                        else if (valuesAsArrayList.size() == 1)
                        {
                            formField.setValue(valuesAsArrayList.get(0));
                        }
                        else
                        {
                            // Values are added without clearing earlier ones, so this relies on
                            // the field's addValue behaviour for repeated binding.
                            for (String value : valuesAsArrayList)
                            {
                                formField.addValue(value, true);
                            }
                        }
                    }
                    // Each field is validated right after its values are bound, before its
                    // parameter is validated.
                    formField.validate();
                }
            }

            // Only a single value is read for the parameter, and an absent value leaves its
            // current value unchanged.
            String formParameterValue = dict.getFormValue(formParam.getQualifiedName());
            if (formParameterValue != null)
            {
                formParam.setValue(formParameterValue);
            }

            if (formParam instanceof PreviewFormParameter)
            {
                PreviewFormParameter previewFormParam = (PreviewFormParameter) formParam;
                // The two-argument validate is chosen only when validator parameters were
                // supplied.
                if (validatorContextParams != null)
                {
                    previewFormParam.validate(previewContextBO, validatorContextParams);
                }
                else
                {
                    previewFormParam.validate(previewContextBO);
                }
            }
            else
            {
                formParam.validate();
            }
        }
        // Form-level validation runs after every parameter has been bound and validated.
        form.validate();
    }
}
