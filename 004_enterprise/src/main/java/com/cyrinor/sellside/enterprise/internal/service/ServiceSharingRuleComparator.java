package com.cyrinor.sellside.enterprise.internal.service;

import com.cyrinor.component.service.capi.service.ServiceSharingRule;

import java.util.Comparator;

public class ServiceSharingRuleComparator implements Comparator<ServiceSharingRule>
{
    /*
     * The comparison is done via the service sharing rule name
     */
    @Override
    public int compare(ServiceSharingRule a, ServiceSharingRule b)
    {
        String aName = a.name();
        String bName = b.name();
        return aName.compareTo(bName);
    }

}
