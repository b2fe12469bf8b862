package com.cyrinor.sellside.system.pipelet.service;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.service.capi.service.ServiceDefinition;
import com.cyrinor.component.service.capi.service.ServiceGroup;
import com.cyrinor.sellside.system.capi.service.ServiceDefinitionHelper;
import com.cyrinor.sellside.system.internal.service.ServiceDefinitionEntryView;
import com.cyrinor.sellside.system.internal.service.ServiceDefinitionEntryViewComparator;

import java.util.Collection;
import java.util.PriorityQueue;

/**
     * Creates a {@link ServiceDefinitionHelper} keeping all ServiceGroups with
     * their ServiceDefinitions, each marked whether it is allowed to be used by a specific organization.
     * entrys has to be added seperately in the following formats:
     * <br/>
     * Input Dictionary:
     * Collection 'ServiceDefinitions': Collection of ServiceDefinition Service definitions to be added
     * ServiceGroup 'ServiceGroup': ServiceGroup This shold be the ServiceGroup of the Collection of ServiceDefinitions above
     * ServiceDefinitionHelper 'GroupedServiceDefinitions' (optional): ServiceDefinitionHelper that groups ServiceDefinitionEntryViews by ServiceGroup
     * Collection 'AllowedServiceDefinitions': Collection collection of services allowed by the organization
     * <br/>
     * Output Dictionary:
     * ServiceDefinitionHelper 'GroupedServiceDefinitions': ServiceDefinitionHelper grouping ServiceDefinitionEntryViews by ServiceGroup
     * <br/>
     * (end of dictionary properties)
     *
     */
public class CreateServiceDefinitionMap extends Pipelet
{
    // Input
    public static final String DN_SERVICE_GROUPED_SERVICE_DEFINITIONS = "GroupedServiceDefinitions";

    // Input
    public static final String DN_SERVICE_DEFINITIONS = "ServiceDefinitions";

    // Input
    public static final String DN_SERVICE_GROUP = "ServiceGroup";

    // Input
    public static final String DN_ALLOWED_SERVICE_DEFINITIONS = "AllowedServiceDefinitions";

    /**
     * @param dict see Pipelet
     * @return see Pipelet
     * @throws PipeletExecutionException see Pipelet
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        ServiceDefinitionHelper groupedServiceDefinitions = (ServiceDefinitionHelper) dict.getOptional(DN_SERVICE_GROUPED_SERVICE_DEFINITIONS);
        if (null == groupedServiceDefinitions)
        {
            groupedServiceDefinitions = new ServiceDefinitionHelper();
            dict.put(DN_SERVICE_GROUPED_SERVICE_DEFINITIONS, groupedServiceDefinitions);
        }
        ServiceGroup serviceGroup = (ServiceGroup) dict.getRequired(DN_SERVICE_GROUP);
        Collection<ServiceDefinition> serviceDefinitions = (Collection<ServiceDefinition>) dict.getRequired(DN_SERVICE_DEFINITIONS);
        Collection<ServiceDefinition> allowedServiceDefinitions = (Collection<ServiceDefinition>) dict.getRequired(DN_ALLOWED_SERVICE_DEFINITIONS);
        Collection<ServiceDefinitionEntryView> serviceDefinitionEntries = new PriorityQueue<ServiceDefinitionEntryView>(new ServiceDefinitionEntryViewComparator());
        for (ServiceDefinition sd : serviceDefinitions)
        {
            boolean allowed = allowedServiceDefinitions.contains(sd);
            serviceDefinitionEntries.add(new ServiceDefinitionEntryView(sd, allowed));
        }
        if (!serviceDefinitionEntries.isEmpty())
        {
            groupedServiceDefinitions.addNewServiceGroupDefinitionHelper(serviceGroup, serviceDefinitionEntries);
        }
        return PIPELET_NEXT;
    } // end execute()
}
