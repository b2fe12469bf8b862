/*
 * Orders service definition and group pairs alphabetically by their group's display name, for
 * sorting such pairs.
 */
package com.cyrinor.sellside.enterprise.internal.service;

import com.cyrinor.sellside.enterprise.capi.service.ServiceDefinitionHelper;

import java.util.Comparator;

/**
 * Compares two <code>ServiceDefinitionAndGroup</code>
 * 
 * @see com.cyrinor.sellside.enterprise.capi.service.ServiceDefinitionHelper.ServiceDefinitionAndGroup
 */
public class ServiceDefinitionAndGroupComparator 
	implements Comparator<ServiceDefinitionHelper.ServiceDefinitionAndGroup>
{
	/**
	 * Compares two <code>ServiceDefinitionAndGroup</code>
	 * lexicographically by the display names of their groups.
	 */
	@Override
	public int compare(ServiceDefinitionHelper.ServiceDefinitionAndGroup a,
			ServiceDefinitionHelper.ServiceDefinitionAndGroup b) {
		
		// Each pair must have a group with a non-null display name, or the comparison throws
		// NullPointerException.
		String aName = a.getGroup().getDisplayName();
		String bName = b.getGroup().getDisplayName();
		
		// String.compareTo compares by character code and is case-sensitive, so "Zeta" sorts
		// before "alpha"; pairs in the same group compare as 0.
		int result = aName.compareTo(bName);

		return result;
	}

}
