package com.cyrinor.sellside.enterprise.pipelet.service;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBO;
import com.cyrinor.component.service.capi.service.ServiceGroup;
import com.cyrinor.sellside.enterprise.capi.service.ServiceConfigurationHelper;
import com.cyrinor.sellside.enterprise.internal.service.ServiceConfigurationComparator;
import com.cyrinor.sellside.enterprise.internal.service.ServiceConfigurationEntryView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The Pipelet CreateServiceConfigurationMap creates the Service Configuration mappings for a Service Group. The Service
 * Configurations are split into shared and local ones and added for the Service Group to the respective helper.
 * <p>
 * The stateful Input Parameter ServiceConfigurations specifies the Service Configurations whose mapping is to be created.
 * <p>
 * The stateful Input Parameter ServiceGroup specifies the Service Group  whose mapping is to be created.
 * <p>
 * The stateful Input Parameter LocalServiceConfigurations specifies optional a map of existing Service Configuration Maps grouped by Service Group.
 * <p>
 * The stateful Input Parameter SharedServiceConfigurations specifies optional a map of existing Shared Service Configuration Maps grouped by
 * Service Group.
 * <p>
 * The stateful Output Parameter LocalServiceConfigurations specifies a map of local Service Configuration Maps grouped by Service Group.
 * <p>
 * The stateful Output Parameter SharedServiceConfigurations specifies a map of shared Service Configuration Maps grouped by Service Group.
 * <p>
 */
public class CreateServiceConfigurationMap extends Pipelet
{
    /**
     * The Parameter Name for ServiceGroup
     */
    public static final String  DN_SERVICE_GROUP            = "ServiceGroup";

    /**
     * The Parameter Name for ServiceConfigurations
     */
    public static final String  DN_SERVICE_CONFIGURATIONS   = "ServiceConfigurations";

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
    public CreateServiceConfigurationMap()
    {
        super();
    }

    /**
     * Executes the pipelet CreateServiceConfigurationMap.
     * 
     * @param dict
     *            the pipeline dictionary
     * @return 1
     * @exception PipeletExecutionException
     *                if there is a problem while execute the pipelet.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {


        // An existing helper is reused so that repeated runs for several Service Groups add to the
        // same instance. A new one is created and put into the dictionary only when none is
        // present.
        ServiceConfigurationHelper sharedServiceConfigurations = (ServiceConfigurationHelper) dict
                .getOptional(DN_SHARED_SERVICE_CONFIGURATIONS);
        if(null == sharedServiceConfigurations)
        {
            sharedServiceConfigurations = new ServiceConfigurationHelper();
            // The helper is put into the dictionary before it is filled. It is changed in place
            // below, so the dictionary entry sees every later addition.
            dict.put(DN_SHARED_SERVICE_CONFIGURATIONS, sharedServiceConfigurations);
        }

        ServiceConfigurationHelper localServiceConfigurations = (ServiceConfigurationHelper) dict
                .getOptional(DN_LOCAL_SERVICE_CONFIGURATIONS);
        if(null == localServiceConfigurations)
        {
            localServiceConfigurations = new ServiceConfigurationHelper();
            dict.put(DN_LOCAL_SERVICE_CONFIGURATIONS, localServiceConfigurations);
        }
        
        // Input parameters
        Collection<ServiceConfigurationBO> serviceConfigurations = (Collection<ServiceConfigurationBO>) dict.getRequired(DN_SERVICE_CONFIGURATIONS);
        // Both inputs are required, while both helpers are optional.
        ServiceGroup serviceGroup = (ServiceGroup) dict.getRequired(DN_SERVICE_GROUP);


        List<ServiceConfigurationEntryView> sharedServiceConfigurationSet = new ArrayList<ServiceConfigurationEntryView>();
        // A TreeSet drops any entry that compares equal to one already added. Local entries with
        // equal keys therefore collapse to the first one, while the shared list keeps all of them.
        SortedSet<ServiceConfigurationEntryView> localServiceConfigurationSet = new TreeSet<ServiceConfigurationEntryView>(new ServiceConfigurationComparator());
        for (ServiceConfigurationBO sc : serviceConfigurations)
        {

            ServiceConfigurationEntryView sCEV = new ServiceConfigurationEntryView(sc);
            // Each configuration goes into exactly one of the two groups, depending on isShared.
            if(sCEV.isShared())
            {
                sharedServiceConfigurationSet.add(sCEV);
            } 
            else 
            {
                localServiceConfigurationSet.add(sCEV);                    
            }
        }
        

        // An empty group is not registered. A Service Group with no shared configurations gets no
        // entry in the shared helper, and the same holds for local ones.
        if(sharedServiceConfigurationSet.size() > 0)
        {
            // The shared list is sorted once, after collection, with the same comparator that
            // orders the local set, so both groups follow one order.
            Collections.sort(sharedServiceConfigurationSet, new ServiceConfigurationComparator());
            sharedServiceConfigurations.addNewServiceGroupConfigurationHelper(serviceGroup, sharedServiceConfigurationSet);
        }
        if(localServiceConfigurationSet.size() > 0)
        {

            localServiceConfigurations.addNewServiceGroupConfigurationHelper(serviceGroup, localServiceConfigurationSet);
        }
        return PIPELET_NEXT;
    }
}
