package com.cyrinor.sellside.enterprise.capi.service;

import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.component.service.capi.service.ServiceGroup;
import com.cyrinor.sellside.enterprise.internal.service.ServiceConfigurationAndGroupComparator;
import com.cyrinor.sellside.enterprise.internal.service.ServiceConfigurationComparator;
import com.cyrinor.sellside.enterprise.internal.service.ServiceConfigurationEntryView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The Class ServiceConfigurationHelper.
 */
public class ServiceConfigurationHelper {

    /** The service configuration and group list. */
    private List<ServiceConfigurationAndGroup> serviceConfigurationAndGroupList = null;
    
    /**
     * Instantiates a new service configuration helper.
     */
    public ServiceConfigurationHelper(){
        serviceConfigurationAndGroupList = new ArrayList<ServiceConfigurationAndGroup>();
    }

    
    /**
     * Adds the new service group configuration helper.
     * 
     * @param sg
     *            the sg
     * @param sgc
     *            the sgc
     * @return the int
     */
    public int addNewServiceGroupConfigurationHelper(ServiceGroup sg,Collection<ServiceConfigurationEntryView> sgc){
        
        serviceConfigurationAndGroupList.add(new ServiceConfigurationAndGroup(sg,sgc));
        
        return serviceConfigurationAndGroupList.size();
    }
    
    
    /**
     * Creates the service configurations and groups iterator.
     * 
     * @return the resettable iterator
     */
    public ResettableIterator<ServiceConfigurationAndGroup> createServiceConfigurationsAndGroupsIterator(){
        
        Collections.sort(serviceConfigurationAndGroupList, new ServiceConfigurationAndGroupComparator());
        
        return Iterators.createResettableIterator(serviceConfigurationAndGroupList ); 
    }
    
    
    /**
     * The Class ServiceConfigurationAndGroup.
     */
    public class ServiceConfigurationAndGroup{
        
        /** The service group. */
        private ServiceGroup serviceGroup = null;
        
        /** The service configuration wrapper. */
        private ServiceConfigurationWrapper serviceConfigurationWrapper = null;
        
        /**
         * Instantiates a new service configuration and group.
         * 
         * @param sg
         *            the sg
         * @param sgc
         *            the sgc
         */
        public ServiceConfigurationAndGroup(ServiceGroup sg, Collection<ServiceConfigurationEntryView> sgc){
           this.serviceGroup = sg;
           this.serviceConfigurationWrapper = new ServiceConfigurationWrapper(sgc);
        }
        
        /**
         * Gets the group.
         * 
         * @return the group
         */
        public ServiceGroup getGroup(){return serviceGroup;}
        
        /**
         * Gets the configurations.
         * 
         * @return the configurations
         */
        public ServiceConfigurationWrapper getConfigurations(){return serviceConfigurationWrapper;}
    }
    
    
    /**
     * The Class ServiceConfigurationWrapper.
     */
    public class ServiceConfigurationWrapper{
        
        /** The service configuration list. */
        private List<ServiceConfigurationEntryView> serviceConfigurationList;
        
        /**
         * Instantiates a new service configuration wrapper.
         * 
         * @param sgc
         *            the sgc
         */
        public ServiceConfigurationWrapper(Collection<ServiceConfigurationEntryView> sgc){
            serviceConfigurationList = Collections.list(Collections.enumeration(sgc));
        }
        
        /**
         * Creates the service configurations iterator.
         * 
         * @return the collection
         */
        public Collection<ServiceConfigurationEntryView> createServiceConfigurationsIterator(){
            
            Collections.sort(serviceConfigurationList,new ServiceConfigurationComparator());
            
            return serviceConfigurationList;
        }
    }
}
