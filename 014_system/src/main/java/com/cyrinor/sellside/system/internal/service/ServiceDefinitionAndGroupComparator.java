package com.cyrinor.sellside.system.internal.service;

import com.cyrinor.sellside.system.capi.service.ServiceDefinitionHelper;

import java.util.Comparator;

public class ServiceDefinitionAndGroupComparator implements Comparator<ServiceDefinitionHelper.ServiceDefinitionAndGroup>
{
    public ServiceDefinitionAndGroupComparator()
    {
        super();
    }// end ServiceDefinitionAndGroupComparator()

    /**
     * Compares two entries of list with ServiceGroup and their ServiceDefinitions
     * 
     * @param a first ServiceDefinitionAndGroup
     * @param b second ServiceDefinitionAndGroup
     * @return the comparison of the display names of the groups
     */
    @Override
    public int compare(ServiceDefinitionHelper.ServiceDefinitionAndGroup a, ServiceDefinitionHelper.ServiceDefinitionAndGroup b)
    {
        String aName = a.getGroup().getDisplayName();
        String bName = b.getGroup().getDisplayName();
        int result = aName.compareTo(bName);
        return result;
    }
}
