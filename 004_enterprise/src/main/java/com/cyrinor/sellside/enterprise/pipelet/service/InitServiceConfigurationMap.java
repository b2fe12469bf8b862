package com.cyrinor.sellside.enterprise.pipelet.service;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.sellside.enterprise.capi.service.ServiceConfigurationHelper;

/**
 * The Pipelet InitServiceConfigurationMap initializes two empty Service Configuration helpers, one for local and one
 * for shared Service Configurations.
 * <p>
 * The stateful Out Parameter LocalServiceConfigurations specifies a map of local Service Configurations grouped by Service Group.
 * <p>
 * The stateful Out Parameter SharedServiceConfigurations specifies a map of shared Service Configurations grouped by Service Group.
 * <p>
 */
public class InitServiceConfigurationMap extends Pipelet
{
    
    /**
     * The Parameter Name for LocalServiceConfigurations
     */
    public static final String  DN_LOCAL_SERVICE_CONFIGURATIONS = "LocalServiceConfigurations";

    /**
     * The Parameter Name for SharedServiceConfigurations
     */
    public static final String  DN_SHARED_SERVICE_CONFIGURATIONS = "SharedServiceConfigurations";
    /**
     * Default constructor.
     */
    public InitServiceConfigurationMap()
    {
        super();
    }

    /**
     * Executes the pipelet InitServiceConfigurationMap.
     * 
     * @param dict
     *            the pipeline dictionary
     * @return 1
     */
    public int execute(PipelineDictionary dict)
    {

        // Both helpers are always new and replace whatever was stored under these keys, so
        // mappings gathered earlier are dropped. The key strings match those read by
        // CreateServiceConfigurationMap, which fills these helpers.
        ServiceConfigurationHelper localServiceConfigurations = new ServiceConfigurationHelper();
        dict.put(DN_LOCAL_SERVICE_CONFIGURATIONS, localServiceConfigurations);
        
        ServiceConfigurationHelper sharedServiceConfigurations = new ServiceConfigurationHelper();
        dict.put(DN_SHARED_SERVICE_CONFIGURATIONS, sharedServiceConfigurations);
        
        return PIPELET_NEXT;
    }
}
