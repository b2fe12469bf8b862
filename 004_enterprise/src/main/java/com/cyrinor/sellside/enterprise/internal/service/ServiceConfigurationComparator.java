package com.cyrinor.sellside.enterprise.internal.service;

import java.util.Comparator;

/**
 * Compares two <code>ServiceConfigurationEntryView</code>
 * 
 * @see com.cyrinor.sellside.enterprise.internal.service.ServiceConfigurationEntryView
 */
public class ServiceConfigurationComparator 
	implements Comparator<ServiceConfigurationEntryView>
{
	/**
	 * Compares two <code>ServiceConfigurationEntryView</code>
	 * lexicographically by their names. If both names are equal,
	 * 1 is returned.
	 */
	public int compare(ServiceConfigurationEntryView a, ServiceConfigurationEntryView b) {
		
		String aName = a.getName();
		String bName = b.getName();
		
		int result = aName.compareTo(bName);

		/*
		 * Never return 0, so entries with equal names are kept apart.
		 */
		result = (result == 0) ? 1 : result;
		
		return result;
	}

}
