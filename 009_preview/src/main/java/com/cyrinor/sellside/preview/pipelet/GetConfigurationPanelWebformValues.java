/*
 * Collects the submitted request values for one parameter of a configuration webform into a map
 * keyed by the tail of each qualified name. The required form and PreviewConfigurationAttributeID
 * are read from the dictionary, and the attribute's ID selects the FormParameter. Each field's
 * values are looked up first, then the parameter's own values. The map goes under "FormValues",
 * and it is empty when the parameter has no fields.
 */
package com.cyrinor.sellside.preview.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeID;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Extracts form values for a {@link Form} object according to the informations from PreviewConfigurationAttributeID
 */
public class GetConfigurationPanelWebformValues extends Pipelet
{
    /**
     * The input parameter.
     */
    private static final String DN_PREVIEW_CONFIGURATION_ATTRIBUTE_ID = "PreviewConfigurationAttributeID";

    /**
     * The output parameter.
     */
    private static final String DN_FORM_VALUE = "FormValues";

    /**
     * Dictionary key of the required Form whose parameter is read.
     */
    private static final String DN_CONFIGURATION_PANEL_WEBFORM = "ConfigurationPanelWebform";

    public int execute(PipelineDictionary dict)
    {
        Form webform = (Form) dict.getRequired(DN_CONFIGURATION_PANEL_WEBFORM);
        PreviewConfigurationAttributeID attributeID = (PreviewConfigurationAttributeID) dict.getRequired(DN_PREVIEW_CONFIGURATION_ATTRIBUTE_ID);
        FormParameter parameter = webform.getParameter(attributeID.getID());

        Map<String, Object> ret = new HashMap<String,Object>();

        // With no fields, even the parameter's own submitted value is skipped, so an empty map is
        // published.
        if(parameter.getFieldsCount() > 0)
        {
            for(FormField field : parameter.getFields())
            {
                String[] values = dict.getFormValues(field.getQualifiedName());
                if(values != null)
                {
                    Object value;
                    // A single value is stored as a String and several as a List view of the
                    // array, so consumers of the map must handle both types.
                    if(values.length == 1)
                    {
                        value = values[0];
                    }
                    else
                    {
                        value  = Arrays.asList(values);
                    }
                    // The field's key is taken relative to its own parameter's qualified name.
                    ret.put(calculateKey(field, field.getFormParameter().getQualifiedName()), value);
                }
            }

            // parameter itself could have a selected value
            String[] values = dict.getFormValues(parameter.getQualifiedName());
            if(values != null)
            {
                Object value;
                if(values.length == 1)
                {
                    value = values[0];
                }
                else
                {
                    value = Arrays.asList(values);
                }
                // The parameter's key is taken relative to the form definition's qualified name,
                // so it sits in the same map as its fields' keys.
                ret.put(calculateKey(parameter, parameter.getForm().getDefinition().getQualifiedName()), value);
            }
        }

        dict.put(DN_FORM_VALUE, ret);
        return PIPELET_NEXT;
    }

    private String calculateKey(FormField field, String parentQName)
    {
        // only the last part is needed
        int index = field.getQualifiedName().indexOf(parentQName);
        // Skips the parent name plus one separator character. For "Form_Param_Color" with parent
        // "Form_Param", index is 0, 0+10+1=11 < 16, and the result is "Color". If the parent is
        // absent or nothing follows it, the key is null, and HashMap keeps only the last such
        // entry.
        return index > -1 && index + parentQName.length() + 1 < field.getQualifiedName().length() ? field.getQualifiedName().substring(index + parentQName.length() + 1) : null;
    }

    private String calculateKey(FormParameter parameter, String parentQName)
    {
        // only the last part is needed
        int index = parameter.getQualifiedName().indexOf(parentQName);
        return index > -1 && index + parentQName.length() + 1 < parameter.getQualifiedName().length() ? parameter.getQualifiedName().substring(index + parentQName.length() + 1) : null;
    }
}
