package com.cyrinor.sellside.enterprise.pipelet.service;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.service.capi.service.ServiceDefinition;
import com.cyrinor.component.service.capi.service.ServiceGroup;
import com.cyrinor.sellside.enterprise.capi.service.ServiceDefinitionHelper;
import com.cyrinor.sellside.enterprise.internal.service.ServiceDefinitionEntryView;
import com.cyrinor.sellside.enterprise.internal.service.ServiceDefinitionEntryViewComparator;

import java.util.Collection;
import java.util.Iterator;
import java.util.PriorityQueue;

/**
 * The Pipelet CreateServiceDefinitionMap creates the ServiceDefinition mappings for a Service Group. The Service
 * Definitions are added for the Service Group to the grouped Service Definitions.
 * <p>
 * The stateful Input Parameter ServiceDefinitions specifies the Service Definitions whose mapping is to be created.
 * <p>
 * The stateful Input Parameter ServiceGroup specifies the Service Group  whose mapping is to be created.
 * <p>
 * The stateful Input Parameter GroupedServiceDefinitions specifies optional a map of existing Service Definition Maps grouped by Service Group.
 * <p>
 * The stateful Output Parameter GroupedServiceDefinitions specifies a map of Service Definition Maps grouped by Service Group.
 * <p>
 */
public class CreateServiceDefinitionMap extends Pipelet
{
    /**
     * The Parameter Name for GroupedServiceDefinitions
     */
    public static final String  DN_SERVICE_GROUPED_SERVICE_DEFINITIONS = "GroupedServiceDefinitions";

    /**
     * The Parameter Name for Service Definitions
     */
    public static final String  DN_SERVICE_DEFINITIONS                = "ServiceDefinitions";

    /**
     * The Parameter Name for Service Group
     */
    public static final String  DN_SERVICE_GROUP                       = "ServiceGroup";

    /**
     * Default constructor.
     */
    public CreateServiceDefinitionMap()
    {
        super();
    }

    /**
     * Executes the pipelet CreateServiceDefinitionMap.
     * 
     * @param dict
     *            the pipeline dictionary
     * @return 1
     * @exception PipeletExecutionException
     *                if there is a problem while execute the pipelet.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {

        // An existing helper is reused so that several Service Groups add to one instance. A new
        // helper is put into the dictionary at once because it is filled in place below.
        ServiceDefinitionHelper groupedServiceDefinitions = (ServiceDefinitionHelper) dict
                .getOptional(DN_SERVICE_GROUPED_SERVICE_DEFINITIONS);
        if(null == groupedServiceDefinitions)
        {
            groupedServiceDefinitions = new ServiceDefinitionHelper();
            dict.put(DN_SERVICE_GROUPED_SERVICE_DEFINITIONS, groupedServiceDefinitions);
        }
        
        // Input parameters
        ServiceGroup serviceGroup = (ServiceGroup) dict.getRequired(DN_SERVICE_GROUP);
        Collection<ServiceDefinition> serviceDefinitions = (Collection<ServiceDefinition>) dict.getRequired(DN_SERVICE_DEFINITIONS);

        // The queue orders entries by the comparator. Unlike a TreeSet, it keeps entries that
        // compare equal, so none of the definitions is dropped.
        Collection<ServiceDefinitionEntryView> serviceDefinitionEntryViewSet = new PriorityQueue<ServiceDefinitionEntryView>(new ServiceDefinitionEntryViewComparator());
        
        final Iterator<ServiceDefinition> serviceDefinitionIterator = serviceDefinitions.iterator();
        
        while(serviceDefinitionIterator.hasNext())
        {
            ServiceDefinition sd = serviceDefinitionIterator.next();

            // Each definition is wrapped in an entry view before it is queued.
            ServiceDefinitionEntryView sDES = new ServiceDefinitionEntryView(sd);
            serviceDefinitionEntryViewSet.add(sDES);
        }
        
        // With no definitions, no entry is added for the Service Group. The helper is still
        // present in the dictionary.
        if(!serviceDefinitionEntryViewSet.isEmpty())
        {
            groupedServiceDefinitions.addNewServiceGroupDefinitionHelper(serviceGroup, serviceDefinitionEntryViewSet);
        }
        return PIPELET_NEXT;
    }
}
