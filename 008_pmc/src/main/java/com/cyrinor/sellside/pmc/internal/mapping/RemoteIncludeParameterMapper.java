/*
 * Declares an abstract base for parameter mappers whose constructor only hands the source
 * dictionary, target dictionary and pagelet model repository on to ParameterMapper. Its one nested
 * mapper takes a slot and a target pagelet but performs no mapping: map() does nothing and both
 * mapping getters return empty lists.
 */
package com.cyrinor.sellside.pmc.internal.mapping;

import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ParameterMappingDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.Slot;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public abstract class RemoteIncludeParameterMapper extends ParameterMapper {
	
	/**
	 * Package-private, so only classes in this package can create subclasses through this
	 * constructor.
	 */
	RemoteIncludeParameterMapper( Map<Object, Object> sourceDictionary, Map<Object, Object> targetDictionary,
			PageletModelRepository pageletModelRepository )
	{
		super( sourceDictionary, targetDictionary, pageletModelRepository );
	}
	
	
	static class PageletEntryPoint2PageletMapper extends RemoteIncludeParameterMapper
	{
		PageletEntryPoint2PageletMapper( Map<Object, Object> sourceDictionary, Map<Object, Object> targetDictionary,
				PageletModelRepository pageletModelRepository, Slot sourceSlot, Pagelet targetPagelet )
		{
			super( sourceDictionary, targetDictionary, pageletModelRepository );
			
		}
		
		@Override
		public void map()
		{
		}
		@Override
		protected Collection<ParameterMappingDefinition<ConfigurationParameterDefinition, Parameter>> getConfigurationParameter2ParameterMappings()
		{
			// Collections.emptyList is immutable, so a caller cannot add mappings to the returned
			// list.
			return Collections.emptyList();
		}
		@Override
		protected Collection<ParameterMappingDefinition<Parameter, Parameter>> getParameter2ParameterMappings()
		{
			return Collections.emptyList();
		}
	}
}
