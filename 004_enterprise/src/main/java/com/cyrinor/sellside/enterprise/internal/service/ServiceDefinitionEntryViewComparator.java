package com.cyrinor.sellside.enterprise.internal.service;

import java.util.Comparator;

/**
 * Compares two <code>ServiceDefinitionEntryView</code>
 * 
 * @see com.cyrinor.sellside.enterprise.internal.service.ServiceDefinitionEntryView
 */
public class ServiceDefinitionEntryViewComparator 
	implements Comparator<ServiceDefinitionEntryView>
{
	/**
	 * Compares two <code>ServiceDefinitionEntryView</code>
	 * lexicographically by their service definition IDs.
	 */
	@Override
	public int compare(ServiceDefinitionEntryView a, ServiceDefinitionEntryView b) {
		
		String aID = null;
		String bID = null;

		aID = a.getServiceDefinitionID();
		bID = b.getServiceDefinitionID();

		return aID.compareTo(bID);
	}

}
