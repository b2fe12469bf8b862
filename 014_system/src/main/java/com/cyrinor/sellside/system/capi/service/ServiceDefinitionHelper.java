package com.cyrinor.sellside.system.capi.service;

import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.component.service.capi.service.ServiceGroup;
import com.cyrinor.sellside.system.internal.service.ServiceDefinitionAndGroupComparator;
import com.cyrinor.sellside.system.internal.service.ServiceDefinitionEntryView;
import com.cyrinor.sellside.system.internal.service.ServiceDefinitionEntryViewComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Helper class to generate a map of serviceGroups and their serviceDefinitions
 */
public class ServiceDefinitionHelper
{
    private List<ServiceDefinitionAndGroup> serviceDefinitionAndGroupList = null;

    /**
     * Keeps references to ServiceGroup and collection of ServiceDefinitions
     * Easy access by helper methods from jsp or handler classes
     */
    public ServiceDefinitionHelper()
    {
        serviceDefinitionAndGroupList = new ArrayList<ServiceDefinitionAndGroup>();
    }

    /**
     * @param serviceGroup the group to add
     * @param serviceDefinitionEntries services of this group
     * @return the new size of serviceDefinitionAndGroupList
     */
    public int addNewServiceGroupDefinitionHelper(ServiceGroup serviceGroup, Collection<ServiceDefinitionEntryView> serviceDefinitionEntries)
    {
        serviceDefinitionAndGroupList.add(new ServiceDefinitionAndGroup(serviceGroup, serviceDefinitionEntries));
        return serviceDefinitionAndGroupList.size();
    }

    /**
     * @return all groups with their assigned services
     */
    public ResettableIterator<ServiceDefinitionAndGroup> createServiceDefinitionsAndGroupsIterator()
    {
        Collections.sort(serviceDefinitionAndGroupList, new ServiceDefinitionAndGroupComparator());
        return Iterators.createResettableIterator(serviceDefinitionAndGroupList);
    }// end createServiceDefinitionsAndGroupsIterator()

    /**
     * Class for grouping serviceGroup and services
     */
    public class ServiceDefinitionAndGroup
    {
        private ServiceGroup serviceGroup = null;
        private ServiceDefinitionWrapper serviceDefinitionWrapper = null;

        /**
         * @param serviceGroup the group
         * @param serviceDefinitionEntries the services of the group
         */
        public ServiceDefinitionAndGroup(ServiceGroup serviceGroup, Collection<ServiceDefinitionEntryView> serviceDefinitionEntries)
        {
            this.serviceGroup = serviceGroup;
            serviceDefinitionWrapper = new ServiceDefinitionWrapper(serviceDefinitionEntries);
        }
        /**
         * @return the serviceGroup
         */
        public ServiceGroup getGroup()
        {
            return serviceGroup;
        }// end getGroup()

        /**
         * @return wrapper to provide a list of ServiceDefinitions
         */
        public ServiceDefinitionWrapper getDefinitions()
        {
            return serviceDefinitionWrapper;
        }// end getDefinitions()
    }

    /**
     * Wrapper class for ServiceDefinition list
     */
    public class ServiceDefinitionWrapper
    {
        private List<ServiceDefinitionEntryView> serviceDefinitionList;

        /**
         * @param serviceDefinitionEntries the services of the group
         */
        public ServiceDefinitionWrapper(Collection<ServiceDefinitionEntryView> serviceDefinitionEntries)
        {
            serviceDefinitionList = Collections.list(Collections.enumeration(serviceDefinitionEntries));
        }
        /**
         * @return the service definitions, sorted by their display names
         */
        public Collection<ServiceDefinitionEntryView> createServiceDefinitionsIterator()
        {
            Collections.sort(serviceDefinitionList, new ServiceDefinitionEntryViewComparator());
            return serviceDefinitionList;
        }
    }
}
