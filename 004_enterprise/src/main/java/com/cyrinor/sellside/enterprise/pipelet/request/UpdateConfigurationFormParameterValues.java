package com.cyrinor.sellside.enterprise.pipelet.request;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinitionCtnr;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameterCtnr;
import com.cyrinor.sellside.enterprise.internal.request.ConfigurationParameterCtnrWebForm;
import com.cyrinor.sellside.enterprise.internal.request.ConfigurationParameterFormParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

/**
 * Pipelet class for updating the values of a single parameter in the web form of a 'ConfigurationParameterCtnr'.
 *
 * This pipelet gets a 'ConfigurationParameterCtnr' from the pipeline dictionary and tries to load its
 * corresponding ConfigurationParameterCtnrWebForm from the current session. If the webform can't be found in
 * the session the pipelet returns the result code PIPELET_ERROR.
 *
 * The named variable names are:
 *
 * <ul>
 * <li>
 * <b>ConfigurationParameterCtnr</b><br/>
 * is the ConfigurationParameterCtnr for which a WebForm has been stored
 * </li>
 * <li>
 * <b>ConfigurationFormParameterName</b><br/>
 * is the name of the parameter, which modified by this pipelet, null is not allowed
 * </li>
 * <li>
 * <b>Values</b><br/>
 * are the values which will be added to, removed from or replace the values of the parameter, only String,
 * String[], Collection and Iterator value types are supported
 * </li>
 * </ul>
 *
 * Output parameters;
 * <ul>
 * <li>
 * no ouput parameters
 * </li>
 * </ul>
 */
public class UpdateConfigurationFormParameterValues
    extends Pipelet
{

    enum ProcessMode
    {
        Remove, Add, Replace;
    }
 
    @Inject
    private SessionMgr sessionMgr;

    private ProcessMode processMode;

    /**
     * Constructor
     */
    public UpdateConfigurationFormParameterValues()
    {
        super();
    }

    @Override
    public void init()
        throws PipelineInitializationException
    {
        String pm = (String)getConfiguration().get("ProcessMode");
        if (pm == null || pm.trim().length() <= 0)
        {
            processMode = ProcessMode.Add;
        }
        else
        // pm != null
        {
            processMode = ProcessMode.valueOf(pm);
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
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

        String configurationParameterName = (String)dict.get("ConfigurationFormParameterName");
        if (configurationParameterName == null)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter 'ConfigurationFormParameterName' not available in pipeline dictionary.");
        }

        Object values = dict.get("Values");
        if (values == null)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter 'Values' not available in pipeline dictionary.");
        }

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

        ConfigurationParameterDefinitionCtnr definitionCtnr = ctnr.getConfigurationParameterDefinitionCtnr();


        // check each configuration definition
        for (Object obj : definitionCtnr.getConfigurationParameterDefinitions())
        {
            ConfigurationParameterDefinition definition = (ConfigurationParameterDefinition)obj;

            // for a definition which matches the parameter name
            if (definition.getName().equals(configurationParameterName))
            {
                FormParameter parameter = form.getParameter(definition.getName());
                // if the definition is multi valued, apply the values according to the process mode
                if (definition.isMultiple())
                {
                    List<String> paramValues = (List<String>)parameter.getValue();
                    List<String> newList = new LinkedList<String>(paramValues);

                    switch (processMode)
                    {
                        case Add:
                            newList.addAll(Arrays.asList(getValues(values)));
                            parameter.setValue(newList);
                            break;
                        case Replace:
                            newList.clear();
                            newList.addAll(Arrays.asList(getValues(values)));
                            parameter.setValue(newList);
                            break;
                        case Remove:
                            newList.removeAll(Arrays.asList(getValues(values)));
                            parameter.setValue(newList);
                            break;
                        default:
                            throw new AssertionError();
                    }

                }
                // set the first given value
                else
                {
                    String[] valueArray = getValues(values);
                    switch (processMode)
                    {
                        case Add:
                        case Replace:
                            if (valueArray.length != 0)
                                parameter.setValue(valueArray[0]);
                            break;
                        case Remove:
                            break;
                        default:
                            throw new AssertionError();
                    }
                }

                if (parameter instanceof ConfigurationParameterFormParameter)
                {
                    ConfigurationParameterFormParameter configurationParameter = (ConfigurationParameterFormParameter)parameter;
                    configurationParameter.setOverloadFlag(true);
                }

                break;
            }
        }
        form.setSubmitted(true);
        form.resetReadCounter();

        return PIPELET_NEXT;
    }

    // converts the supported value types into a string array
    private static String[] getValues(Object value)
    {
        if (value instanceof String)
        {
            return new String[] {(String)value};
        }
        if (value instanceof String[])
        {
            return (String[])(String[])value;
        }
        if (value instanceof Collection)
        {
            return ((Collection<String>)value).toArray(new String[] {});
        }
        if (value instanceof Iterator)
        {
            Iterator<String> iterator = ((Iterator<String>)value);
            List<String> list = new ArrayList<String>();
            while (iterator.hasNext())
            {
                list.add(iterator.next());
            }
            return list.toArray(new String[] {});
        }
        return new String[] {};
    }
}
