package com.cyrinor.sellside.enterprise.pipelet.request;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormFieldValue;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameterCtnr;
import com.cyrinor.sellside.enterprise.internal.request.ConfigurationParameterCtnrWebForm;
import com.cyrinor.sellside.enterprise.internal.request.ConfigurationParameterFormParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Pipelet class for initialization and upadating values of a
 * 'ConfigurationParameterCtnrWebForm'.
 * <P>
 * This pipelet gets a 'ConfigurationParameterCtnr' from the pipeline
 * dictionary and looks for its corresponding ConfigurationParameterCtnrWebForm
 * in the current session. If the webform can't be found in the session the
 * pipelet returns the result code PIPELET_ERROR. Otherwise the values of the
 * form parameters of the webform are updated from the given form parameters.
 * <P>
 * Object named input parameters:
 * <ul>
 *      <li><b>ConfigurationParameterCtnr</b> (type: ConfigurationParameterCtnr)
 * <br>
 *      the ConfigurationParameterCtnr, for which a webform is used
 *      </li>
 *      <li><b>FormParameters</b> (type:Map with String definitionQualifier vs. value)</br>The values which are passed to the Pipelet.</li>
 * </ul>
 */
public class UpdateConfigurationParameterCtnrWebForm
    extends Pipelet
{
    /**
     * dictionary name for the configuration parameter container web form
     */

    public static final String DN_CONFIGURATION_PARAMETER_CTNR_WEB_FORM = "ConfigurationParameterCtnrWebForm";

    /**
     * Constructor
     */
    public UpdateConfigurationParameterCtnrWebForm()
    {
        super();
    }

    /**
     * performs the following steps:<br>
     * <ul>
     * <li>gets the incoming {@link ConfigurationParameterCtnr} and the related
     * webform from the session</li>
     * <li>if the ConfigurationParameterCtnr was not overloaded for the given
     * target language or handled as 'not overloaded' an attach its
     * initial value to the FormField value</li>
     * <li>if overloaded, get values from the custom datamap from the Request -
     * overloaded custom datamap in the webform</li>
     * <li>for parameters with fields, set the field values or selected options
     * from the form parameters</li>
     * <li>for collection multivalues store the single values as
     * ArrayList</li>
     * <li>for single values check for parameter value and set this</li>
     * <li>set the overloaded flag in the webform and reset the validation
     * state</li>
     * </ul>
     * return PIPELET_NEXT if all is okay, otherwise return code PIPELET_ERROR
     * </p>
     * 
     * <p>
     * {@link PipeletExecutionException} is thrown, if either the
     * ConfigurationParameterCtnr or the custom datamap is not available in the
     * request
     * </p>
     */
    @Override
    public int execute(PipelineDictionary dict)
            throws PipeletExecutionException
    {
        ConfigurationParameterCtnr ctnr = (ConfigurationParameterCtnr)dict.get("ConfigurationParameterCtnr");
        if (ctnr == null)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter 'ConfigurationParameterCtnr' not available in pipeline dictionary.");
        }

        Map<?, ?> formParameterMap = (Map<?, ?>)dict.get("FormParameters");
        if (formParameterMap == null)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter 'FormParameters' not available in pipeline dictionary.");
        }

        SessionMgr sessionMgr = (SessionMgr)NamingMgr.getInstance().lookupManager("SessionMgr");

        Session session = sessionMgr.getCurrentSession();
        if (session == null)
        {
            Logger.error(this, "Could not find current session!");
            return PIPELET_ERROR;
        }

        String webFormID = "WebForm_" + ctnr.getUUID();
        ConfigurationParameterCtnrWebForm form = (ConfigurationParameterCtnrWebForm)session.getObject(webFormID);

        if (form == null)
        {
            Logger.error(this, "Could not find configuration parameter container web form with id '" + webFormID
                            + "'.");
            return PIPELET_ERROR;
        }

        form.updateOverloadFlags(formParameterMap);
        
        // for each ConfigurationParameterFormParameter in webform
        for (ConfigurationParameterFormParameter formParam : form.getConfigurationParameterFormParameters())
        {
            // if parameter is not overloaded for target lang set from def
            // value
            if (!formParam.isOverloading())
            {
                formParam.setValue(formParam.getBaseValue());
                continue;
            }
            // check if parameter has fields
            if (formParam.getFieldsCount() > 0)
            {
                // for each Formfield in FormParameter
                for (FormField formField : formParam.getFields())
                {
                    // if the number of values greater than zero the field
                    // has options
                    if (formField.getAllValues().size() > 0)
                    {
                        // get formfield value from the request object
                        String[] values = (String[])formParameterMap.get(form.calculateQualifiedName(formField));
                        List<String> valuesList;
                        if (values == null)
                        {
                            // formfield has no value
                            valuesList = Collections.emptyList();
                        }
                        else
                        {
                            valuesList = Arrays.asList(values);
                        }

                        // set the selected option in the FormField
                        for (FormFieldValue value : formField.getFormFieldValues())
                        {
                            if (valuesList.contains(value.getValue()))
                            {
                                value.setSelected(true);
                            }
                            else
                            {
                                value.setSelected(false);
                            }
                        }
                    }
                    // set String value from request object
                    else
                    {
                        formField.setValue((String)formParameterMap.get(form.calculateQualifiedName(formField)));
                    }
                    // reset the validation state of the form field
                    formField.resetValidationFailed();
                }

            }
            // set value of formparameter
            if (java.util.Collection.class.getName().equals(formParam.getType()))
            {
                List<String> list = null;
                Object value = formParameterMap.get(form.calculateQualifiedName(formParam));
                if (value instanceof Collection)
                {
                    @SuppressWarnings("unchecked")
                    List<String> values = (List<String>)value;
                    // remove empty and null values
                    list = new ArrayList<String>(values != null ? values.size() : 0);
                    if (values != null)
                    {
                        for (String ue : values)
                        {
                            ue = checkParameterValue(ue);
                            if (ue != null)
                            {
                                list.add(ue);
                            }
                        }
                    }
                }
                else if (value instanceof String)
                {
                    list = new ArrayList<String>(1);
                    list.add((String)value);
                }
                else
                {
                    list = Collections.emptyList();
                }
                formParam.setValue(list); // for collections set the
                                          // multiple values as ArrayList
            }
            else
            {
                String value = (String)formParameterMap.get(form.calculateQualifiedName(formParam));
                value = checkParameterValue(value);
                formParam.setValue(value);
            }
            formParam.resetValidationFailed();
        }
        form.resetValidationFailed();

        form.setSubmitted(true);
        form.resetReadCounter();

        return PIPELET_NEXT;
    }

    private String checkParameterValue(String value)
    {
        if (value == null || value.trim().length() == 0)
        {
            value = null;
        }
        return value;
    }
}
