package com.cyrinor.sellside.enterprise.pipelet.service;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.service.capi.service.ServiceGroup;

import java.util.ArrayList;

/**
 * The Pipelet CreateServiceGroupList adds a Service Group to a List of Service Groups.
 * <p>
 * The stateful Input Parameter SingleServiceGroup specifies the Service Group going to be added to the List.
 * <p>
 * The stateful Input Parameter ServiceGroupList specifies optional an existing List of Service Groups.
 * <p>
 * The stateful Output Parameter ServiceGroupList specifies the list of Service Groups.
 * <p>
 */
public class CreateServiceGroupList extends Pipelet
{
    /**
     * The Parameter Name for SingleServiceGroup
     */
    public static final String  DN_SINGLE_SERVICE_GROUP = "SingleServiceGroup";

    /**
     * The Parameter Name for ServiceGroupList
     */
    public static final String  DN_SERVICE_GROUP_LIST   = "ServiceGroupList";
    
    /**
     * Default constructor.
     */
    public CreateServiceGroupList()
    {
        super();
    }

    /**
     * Executes the pipelet CreateServiceGroupList.
     * 
     * @param dict
     *            the pipeline dictionary
     * @return 1
     */
    public int execute(PipelineDictionary dict)
    {
        ServiceGroup singleServiceGroup = (ServiceGroup) dict.getRequired(DN_SINGLE_SERVICE_GROUP);
        
        // Any value under ServiceGroupList must be an ArrayList, otherwise the cast fails with a
        // ClassCastException.
        @SuppressWarnings("unchecked")
        ArrayList<ServiceGroup> serviceGroupList = (ArrayList<ServiceGroup>) dict.getOptional(DN_SERVICE_GROUP_LIST);
        // The first call creates and publishes the list. Later calls append to that same instance.
        if(null == serviceGroupList)
        {
            serviceGroupList = new ArrayList<ServiceGroup>();
            dict.put(DN_SERVICE_GROUP_LIST, serviceGroupList);
        }

        // There is no duplicate check, so a group added twice appears twice.
        serviceGroupList.add(singleServiceGroup);
        
        
        return PIPELET_NEXT;
    }
}
