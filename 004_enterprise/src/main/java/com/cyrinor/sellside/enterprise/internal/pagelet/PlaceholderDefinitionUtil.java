/*
 * Decides which content entry points may serve as mapping targets for a pagelet by scanning the
 * pagelets assigned to each one in a domain; the collection filter and the one-argument check both
 * end in the two-argument check.
 */
package com.cyrinor.sellside.enterprise.internal.pagelet;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;

import java.util.Collection;

public enum PlaceholderDefinitionUtil
{
	INSTANCE;
	
	/**
	 * Any ContentEntryPoint that contains assignments to pagelets with placeholder definitions is not available as mapping target for a pagelet.
	 */
	public <S extends ContentEntryPoint<S>> Collection<S> getAvailableTargets(final Collection<S> ceps) 
	{		
		// Guava returns a live filtered view, so the predicate runs again on each iteration and
		// later changes to ceps show through.
		return Collections2.filter(ceps, new Predicate<S>(){
			@Override
			public boolean apply(S s){
				return isAnAvailableMappingTarget(s);
			}
		});
	}
	
	public <S extends ContentEntryPoint<S>> boolean isAnAvailableMappingTarget(S s)
	{
		return isAnAvailableMappingTarget(s,s.getDomain());
	}
	
	public <S extends ContentEntryPoint<S>> boolean isAnAvailableMappingTarget(S s, Domain domain)
	{
		for(Assignment<Pagelet,S> assignment : s.getPageletAssignments(domain))
		{
			Pagelet from = assignment.getFrom();
			// Returns at the first such pagelet; an entry point with no assignments counts as
			// available.
			if (from.getPlaceholderDefinitionsCount() > 0 ) return false;
		}
		return true;
	}
}
