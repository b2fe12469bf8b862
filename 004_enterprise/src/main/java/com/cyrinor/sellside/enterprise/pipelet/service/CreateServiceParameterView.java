package com.cyrinor.sellside.enterprise.pipelet.service;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.configuration.capi.configdef.ParameterGroup;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.sellside.enterprise.internal.service.ServiceParameterView;

import java.util.Collection;

/**
 * The Pipelet CreateServiceParameterView creates a Service Parameter View.
 * <p>
 * The stateful Input Parameter Configuration specifies an optional existing Configuration that is added to the view.
 * <p>
 * The stateful Input Parameter ParameterGroup specifies the ParameterGroup needed for the view.
 * <p>
 * The stateful Input Parameter AssignedParameterGroups is a list of already in a configuration available parameter
 * groups
 * <p>
 * The stateful Output Parameter ServiceParameterView specifies the created view.
 * <p>
 */
public class CreateServiceParameterView extends Pipelet
{

    public static final String  DN_ASSIGNED_PARAMETER_GROUPS = "AssignedParameterGroups";
    public static final String  DN_PARAMETER_GROUP = "ParameterGroup";
    public static final String  DN_CONFIGURATION = "Configuration";
    public static final String  DN_SERVICE_PARAMETER_VIEW = "ServiceParameterView";
    
    /**
     * Default constructor.
     */
    public CreateServiceParameterView()
    {
        super();
    }

    /**
     * Executes the pipelet CreateServiceParameterView.
     * 
     * @param dict
     *            the pipeline dictionary
     * @return 1
     */
    public int execute(PipelineDictionary dict)
    {
        // Configuration is optional. Without it, the view is built with no configuration set.
        Configuration configuration = (Configuration) dict.getOptional(DN_CONFIGURATION);
        ParameterGroup parameterGroup = (ParameterGroup) dict.getRequired(DN_PARAMETER_GROUP);
        @SuppressWarnings("unchecked")
        Collection<ParameterGroup> assignedParameterGroups = (Collection<ParameterGroup>) dict.getRequired(DN_ASSIGNED_PARAMETER_GROUPS);
        
        ServiceParameterView spv = new ServiceParameterView(parameterGroup, assignedParameterGroups);
        if(null != configuration)
        {
            spv.setConfiguration(configuration);
        }
        
        // A new view is created on each call and replaces any earlier value under this key.
        dict.put(DN_SERVICE_PARAMETER_VIEW, spv);
        
        return PIPELET_NEXT;
    }
}
