package com.cyrinor.sellside.enterprise.capi.service;

import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.component.service.capi.service.ServiceGroup;
import com.cyrinor.sellside.enterprise.internal.service.ServiceDefinitionAndGroupComparator;
import com.cyrinor.sellside.enterprise.internal.service.ServiceDefinitionEntryView;
import com.cyrinor.sellside.enterprise.internal.service.ServiceDefinitionEntryViewComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The Class ServiceDefinitionHelper.
 */
public class ServiceDefinitionHelper {
    
    /** The service definition and group list. */
    private List<ServiceDefinitionAndGroup> serviceDefinitionAndGroupList = null;
    
    /**
     * Instantiates a new service definition helper.
     */
    public ServiceDefinitionHelper(){
        serviceDefinitionAndGroupList = new ArrayList<ServiceDefinitionAndGroup>();
    }

    
    /**
     * Adds the new service group definition helper.
     * 
     * @param sg
     *            the sg
     * @param sgc
     *            the sgc
     * @return the int
     */
    public int addNewServiceGroupDefinitionHelper(ServiceGroup sg,Collection<ServiceDefinitionEntryView> sgc){
        
        serviceDefinitionAndGroupList.add(new ServiceDefinitionAndGroup(sg,sgc));
        
        return serviceDefinitionAndGroupList.size();
    }
    
    
    /**
     * Creates the service definitions and groups iterator.
     * 
     * @return the resettable iterator
     */
    public ResettableIterator<ServiceDefinitionAndGroup> createServiceDefinitionsAndGroupsIterator(){
        
        Collections.sort(serviceDefinitionAndGroupList, new ServiceDefinitionAndGroupComparator());
        
        return Iterators.createResettableIterator(serviceDefinitionAndGroupList ); 
    }
    
    
    /**
     * The Class ServiceDefinitionAndGroup.
     */
    public class ServiceDefinitionAndGroup{
        
        /** The service group. */
        private ServiceGroup serviceGroup = null;
        
        /** The service definition wrapper. */
        private ServiceDefinitionWrapper serviceDefinitionWrapper = null;
        
        /**
         * Instantiates a new service definition and group.
         * 
         * @param sg
         *            the sg
         * @param sgc
         *            the sgc
         */
        public ServiceDefinitionAndGroup(ServiceGroup sg, Collection<ServiceDefinitionEntryView> sgc){
           this.serviceGroup = sg;
           this.serviceDefinitionWrapper = new ServiceDefinitionWrapper(sgc);
        }
        
        /**
         * Gets the group.
         * 
         * @return the group
         */
        public ServiceGroup getGroup(){return serviceGroup;}
        
        /**
         * Gets the definitions.
         * 
         * @return the definitions
         */
        public ServiceDefinitionWrapper getDefinitions(){return serviceDefinitionWrapper;}
    }
    
    
    /**
     * The Class ServiceDefinitionWrapper.
     */
    public class ServiceDefinitionWrapper{
        
        /** The service definition list. */
        private List<ServiceDefinitionEntryView> serviceDefinitionList;
        
        /**
         * Instantiates a new service definition wrapper.
         * 
         * @param sgc
         *            the sgc
         */
        public ServiceDefinitionWrapper(Collection<ServiceDefinitionEntryView> sgc){
            serviceDefinitionList = Collections.list(Collections.enumeration(sgc));
        }
        
        /**
         * Creates the service definitions iterator.
         * 
         * @return the collection
         */
        public Collection<ServiceDefinitionEntryView> createServiceDefinitionsIterator(){
            
            Collections.sort(serviceDefinitionList,new ServiceDefinitionEntryViewComparator());
            
            return serviceDefinitionList;
        }
    }
}
