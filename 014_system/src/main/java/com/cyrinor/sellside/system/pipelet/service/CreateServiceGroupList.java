package com.cyrinor.sellside.system.pipelet.service;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.service.capi.service.ServiceGroup;
import com.cyrinor.sellside.system.internal.service.ServiceGroupComparator;

import java.util.SortedSet;
import java.util.TreeSet;

/**
     * Creates or fillls a comparable list of service groups. Entrys has to be added seperately in the following formats:
     * <br/>
     * Input Dictionary:
     * SortedSet 'ServiceGroupList' (optional): SortedSet of ServiceGroup Sorted set that contains ServiceGroups
     * ServiceGroup 'SingleServiceGroup': ServiceGroup ServiceGroup to be added
     * <br/>
     * Output Dictionary:
     * SortedSet 'ServiceGroupList': SortedSet of ServiceGroup Sorted Set that contains ServiceGroups
     * <br/>
     * (end of dictionary properties)
     *
     */
public class CreateServiceGroupList extends Pipelet
{
    // Input
    public static final String DN_SERVICE_GROUP_LIST = "ServiceGroupList";

    // Input
    public static final String DN_SINGLE_SERVICE_GROUP = "SingleServiceGroup";

    /**
     * @param dict see Pipelet
     * @return see Pipelet
     */
    public int execute(PipelineDictionary dict)
    {
        SortedSet<ServiceGroup> serviceGroupSet = (SortedSet<ServiceGroup>) dict.getOptional(DN_SERVICE_GROUP_LIST);
        if (null == serviceGroupSet)
        {
            serviceGroupSet = new TreeSet<ServiceGroup>(new ServiceGroupComparator());
            dict.put(DN_SERVICE_GROUP_LIST, serviceGroupSet);
        }
        ServiceGroup singleServiceGroup = (ServiceGroup) dict.getRequired(DN_SINGLE_SERVICE_GROUP);
        serviceGroupSet.add(singleServiceGroup);
        return PIPELET_NEXT;
    } // end execute()
}
