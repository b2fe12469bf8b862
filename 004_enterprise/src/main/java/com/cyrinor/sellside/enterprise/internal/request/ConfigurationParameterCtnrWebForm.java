package com.cyrinor.sellside.enterprise.internal.request;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * WebForm extension that holds management indicators which are necessary 
 * to handle differences between ParameterContainer and ConfigurationValue.
 * 
 */
public class ConfigurationParameterCtnrWebForm extends Form
{
    private int readCounter = 0;
    private int invalidCheckCounter = 0;

    private static final long serialVersionUID = 1L;

    /**
     * @param id the form identifier
     * @param locale the locale of the form
     */
    public ConfigurationParameterCtnrWebForm(String id, LocaleInformation locale)
    {
        super(id, locale);
    }

    /**
     * Checks if this method is invoked for the first time. The first check returns true, 
     * every other time this method returns false. Only one check can occur.  
     * 
     * @return true if method is called for the first time 
     */
    public boolean isReadFirstTime()
    {
        readCounter++;
        return readCounter == 1;
    }

    /**
     * Checks if this method is invoked for the first time. The first check returns true, 
     * every other time this method returns false. Invalid flag of FormParameters only 
     * can be reseted once. 
     * 
     * @return true if method is called for the first time 
     */
    public boolean isInvalidCheckedFirstTime()
    {
        invalidCheckCounter++;
        return invalidCheckCounter == 1;
    }

    /**
     * Resets the invocation counters. The first call of isReadFirstTime and of isInvalidCheckedFirstTime
     * after this reset returns true. 
     */
    public void resetReadCounter()
    {
        readCounter = 0;
        invalidCheckCounter = 0;
    }

    /**
     * Calculates and returns the qualified name of a form parameter, which is the form parameter ID.
     * 
     * @param formParam Form parameter
     * @return qualified name of given form param.
     */
    public String calculateQualifiedName(final FormParameter formParam)
    {
        return formParam.getID();
    }

    /**
     * Calculates and returns the qualified name of a form field.
     * 
     * @param formField Form field
     * @return qualified name of given form field.
     */
    public String calculateQualifiedName(final FormField formField)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(calculateQualifiedName(formField.getFormParameter()));
        sb.append('_');
        sb.append(formField.getID());
        return sb.toString();
    }

    /**
     * Returns the configuration parameter form parameters contained in a form.
     * 
     * @return Configuration parameter form parameter
     */    
    public Collection<ConfigurationParameterFormParameter> getConfigurationParameterFormParameters()
    {
        Collection<FormParameter> formParameters = getParameters();
        Collection<ConfigurationParameterFormParameter> result = new ArrayList<>(formParameters.size());
        for (FormParameter formParam : formParameters)
        {
            if (formParam instanceof ConfigurationParameterFormParameter)
            {
                result.add((ConfigurationParameterFormParameter)formParam);
            }
        }
        return result;
    }

    /**
     * Updates the overload flags of contained form parameters. This is done by checking if each
     * form parameter's revert flag and the overload flag are set in the given form parameter map. 
     * 
     * @param formParameterMap the form parameter map to use
     */
    public void updateOverloadFlags(final Map<?, ?> formParameterMap)
    {
        for (ConfigurationParameterFormParameter formParam : getConfigurationParameterFormParameters())
        {
            boolean overloadFlag = true;
            if (formParameterMap.containsKey(formParam.getRevertFlagQualifiedName()))
            {
                overloadFlag = false;
            }
            else
            {
                Object value = formParameterMap.get(formParam.getOverloadFlagQualifiedName());
                if (value != null && value instanceof String)
                {
                    overloadFlag = Boolean.valueOf((String)value);
                }
            }
            formParam.setOverloadFlag(overloadFlag);
        }
    }

}
