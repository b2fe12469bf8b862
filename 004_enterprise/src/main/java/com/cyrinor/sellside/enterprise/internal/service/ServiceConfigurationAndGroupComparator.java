/*
 * Orders service configuration and group pairs in ascending order of their group display names,
 * for sorting lists of them.
 */
package com.cyrinor.sellside.enterprise.internal.service;

import com.cyrinor.sellside.enterprise.capi.service.ServiceConfigurationHelper;

import java.util.Comparator;

/**
 * Compares two <code>ServiceConfigurationAndGroup</code>
 * 
 * @see com.cyrinor.sellside.enterprise.capi.service.ServiceConfigurationHelper.ServiceConfigurationAndGroup
 */
public class ServiceConfigurationAndGroupComparator 
	implements Comparator<ServiceConfigurationHelper.ServiceConfigurationAndGroup>
{
	/**
	 * Compares two <code>ServiceConfigurationAndGroup</code>
	 * lexicographically by the display names of their groups.
	 */
	@Override
	public int compare(ServiceConfigurationHelper.ServiceConfigurationAndGroup a,
			ServiceConfigurationHelper.ServiceConfigurationAndGroup b) {
		
		String aName = a.getGroup().getDisplayName();
		String bName = b.getGroup().getDisplayName();
		
		// String.compareTo is case-sensitive and compares character codes, so "Zeta" sorts before
		// "alpha". A null group or display name throws NullPointerException.
		int result = aName.compareTo(bName);

		return result;
	}

}
