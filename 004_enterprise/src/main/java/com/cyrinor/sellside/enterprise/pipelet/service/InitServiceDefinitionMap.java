package com.cyrinor.sellside.enterprise.pipelet.service;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.sellside.enterprise.capi.service.ServiceDefinitionHelper;

/**
 * The Pipelet InitServiceDefinitionMap initializes Grouped Service Definition.
 * <p>
 * The stateful Out Parameter GroupedServiceDefinitions specifies an empty ServiceDefinitionHelper grouped by Service Group.
 * <p>
 */
public class InitServiceDefinitionMap extends Pipelet
{
    
    /**
     * The Parameter Name for GroupedServiceDefinitions
     */
    public static final String  DN_GROUPED_SERVICE_DEFINITIONS = "GroupedServiceDefinitions";

    /**
     * Default constructor.
     */
    public InitServiceDefinitionMap()
    {
        super();
    }

    /**
     * Executes the pipelet InitServiceDefinitionMap.
     * 
     * @param dict
     *            the pipeline dictionary
     * @return 1
     */
    public int execute(PipelineDictionary dict)
    {

        // An empty helper always replaces any earlier value. The key matches the one
        // CreateServiceDefinitionMap reads and fills.
        ServiceDefinitionHelper serviceDefinitions = new ServiceDefinitionHelper();
        dict.put(DN_GROUPED_SERVICE_DEFINITIONS, serviceDefinitions);
    
        return PIPELET_NEXT;
    }
}
