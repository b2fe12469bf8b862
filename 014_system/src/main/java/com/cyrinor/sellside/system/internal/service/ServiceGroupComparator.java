package com.cyrinor.sellside.system.internal.service;

import com.cyrinor.component.service.capi.service.ServiceGroup;

import java.util.Comparator;

public class ServiceGroupComparator implements Comparator<ServiceGroup>
{
	@Override
	public int compare(ServiceGroup a, ServiceGroup b)
    {
        String aName = a.getDisplayName();
        String bName = b.getDisplayName();
        // Case-sensitive, so uppercase names sort before lowercase ones; a null display name
        // throws NullPointerException.
        int result = aName.compareTo(bName);
        // order groups with the same display name by identity, so they are all kept in a sorted set
        if(result == 0 && a != b) return Integer.compare(System.identityHashCode(a), System.identityHashCode(b));
        return result;
    }
}
