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
	 * the entries are ordered by their identity hash codes.
	 */
	public int compare(ServiceConfigurationEntryView a, ServiceConfigurationEntryView b) {
		
		// Both names must be non-null, since compareTo throws a NullPointerException on either
		// side being null.
		String aName = a.getName();
		String bName = b.getName();
		
		// Case-sensitive order by UTF-16 code units, so "Zeta" sorts before "alpha".
		int result = aName.compareTo(bName);

		/*
		 * Order entries with equal names by identity, so they are kept apart.
		 */
		result = (result == 0 && a != b) ? Integer.compare(System.identityHashCode(a), System.identityHashCode(b)) : result;
		
		return result;
	}

}
