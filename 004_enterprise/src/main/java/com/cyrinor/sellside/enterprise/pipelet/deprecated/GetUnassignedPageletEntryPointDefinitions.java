package com.cyrinor.sellside.enterprise.pipelet.deprecated;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.pmc.capi.definition.pagelet.ComponentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletEntryPointAssignment;
import com.cyrinor.component.pmc.internal.definition.pagelet.loader.ApplicationBasedPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.PageletModelUtils;

import java.util.Collection;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Returns the CORs and maps of their unassigned pagelet entry point definitions for the current application.
 * 
 * 
 */
@Deprecated
public class GetUnassignedPageletEntryPointDefinitions extends Pipelet {
	@Inject
	private CurrentApplicationProvider application;
	
	public static final String DN_ASSIGNMENTS="Assignments";
	public static final String DN_CONTEXT_OBJECT_RELATIONS="ContextObjectRelations";
	public static final String DN_UNASSIGNED_CONTEXT_OBJECT_RELATIONS="UnassignedContextObjectRelations";
	public static final String DN_UNASSIGNED_PAGELET_ENTRY_POINT_DEFINITIONS="UnassignedPageletEntryPointDefinitions";
	
	/**
	 * Returns the CORs and maps of their unassigned pagelet entry point definitions for the current application.
	 * <p>
	 * Input parameter:<br />
	 * <b>Assignments</b> - Collection of the existing Pagelet Entry Point Assignments.<br />
	 * <b>ContextObjectRelations</b> - Collection of the Context Object Relations.<br />
	 * <p> 
	 * Output parameter:</br>
	 * <b>UnassignedContextObjectRelations</b> - Map of the qualified names of the Context Object Relations to maps
	 * of the qualified names and names of their unassigned Entry Point Definitions.<br />
	 * <b>UnassignedPageletEntryPointDefinitions</b> - Collection of the maps of qualified names and names of
	 * the Entry Point Definitions that have no assignment.
	 * 
	 * @return PIPELET_NEXT on success, PIPELET_ERROR if there are no unassigned Entry Point Definitions
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int execute(final PipelineDictionary dict) {
		final Collection<ContextObjectRelation<?>> contextObjectRelations = (Collection<ContextObjectRelation<?>>) dict.get(DN_CONTEXT_OBJECT_RELATIONS);
		
		final Collection<PageletEntryPointAssignment<?, ?>> assignments = (Collection<PageletEntryPointAssignment<?, ?>>) dict.get(DN_ASSIGNMENTS);
		
		final HashMap<String, HashMap<String, PageletEntryPoint>> existingContextObjectRelationsMap = new HashMap<String, HashMap<String, PageletEntryPoint>>();
		for(PageletEntryPointAssignment<?, ?> assignment : assignments) {
			final PageletEntryPoint pep = assignment.getPageletEntryPoint();
			final String pepDqn = pep.getDefinitionQualifiedName();
			final String corDqn = (assignment.getContextObjectRelation() != null) ? assignment.getContextObjectRelation().getQualifiedName() : null;
			
			if(existingContextObjectRelationsMap.containsKey(corDqn)) {
				final HashMap<String, PageletEntryPoint> pageletEntryPointsMap = existingContextObjectRelationsMap.get(corDqn);
				pageletEntryPointsMap.put(pepDqn, pep);
			}
			else {
				final HashMap<String, PageletEntryPoint> newPageletEntryPointsMap = new HashMap<String, PageletEntryPoint>();
				newPageletEntryPointsMap.put(pepDqn, pep);
				existingContextObjectRelationsMap.put(corDqn, newPageletEntryPointsMap);
			}
		}
		
		// Detect assignable but unused pagelet definitions
		Collection<PageEntryPointDefinition> pageEntryPointDefinitions = null;
		Collection<ComponentEntryPointDefinition> componentEntryPointDefinitions = null;
		
		final HashMap<String, HashMap<String, String>> unassignedContextObjectRelationsMap = new HashMap<String, HashMap<String, String>>();
		final ApplicationBasedPageletModelRepository repository = new ApplicationBasedPageletModelRepository((Application) this.application.get());
		
		
		for(final ContextObjectRelation<?> cor : contextObjectRelations) {
			pageEntryPointDefinitions = null;
			componentEntryPointDefinitions = null;
			final HashMap<String, String> unassignedPageletEntryPointsMap = new HashMap<String,  String>();
			final String corQn = cor.getQualifiedName();
			final HashMap<String, PageletEntryPoint> existingPageletEntryPointsMap = existingContextObjectRelationsMap.get(corQn);
			
			if(cor.isPage()) {
				final ContextObjectRelation<PageEntryPointDefinition> pageCor = (ContextObjectRelation<PageEntryPointDefinition>) cor;
				pageEntryPointDefinitions = PageletModelUtils.INSTANCE.getPageEntryPointDefinitionsByContextObjectRelation(pageCor, (PageletModelRepository) (Object) repository);
			}
			else {
				final ContextObjectRelation<ComponentEntryPointDefinition> componentCor = (ContextObjectRelation<ComponentEntryPointDefinition>) cor;
				componentEntryPointDefinitions = PageletModelUtils.INSTANCE.getComponentEntryPointDefinitionsByContextObjectRelation(componentCor, (PageletModelRepository) (Object) repository);
			}
			
			// Handle pages
			if(null != pageEntryPointDefinitions) {
				for(final PageEntryPointDefinition pepd : pageEntryPointDefinitions) {
					final String pepdQn = pepd.getQualifiedName();
					if(null != existingPageletEntryPointsMap) {
						if(existingPageletEntryPointsMap.containsKey(pepdQn)) {
							continue;
						}
					}
					
					unassignedPageletEntryPointsMap.put(pepdQn, pepd.getName());
				}
			}
			
			// Handle components
			if(null != componentEntryPointDefinitions) {
				for(final ComponentEntryPointDefinition cepd : componentEntryPointDefinitions) {
					final String cepdQn = cepd.getQualifiedName();
					if(null != existingPageletEntryPointsMap) {
						if(existingPageletEntryPointsMap.containsKey(cepdQn)) {
							continue;
						}
					}
					
					unassignedPageletEntryPointsMap.put(cepdQn, cepd.getName());
				}
			}
			
			// COR has unassigned Pagelet Entry Points, save to the result map
			if(!unassignedPageletEntryPointsMap.isEmpty()) {
				unassignedContextObjectRelationsMap.put(corQn, unassignedPageletEntryPointsMap);
			}
		}

		// no COR has unassigned Entry Point Definitions
		if(unassignedContextObjectRelationsMap.isEmpty()) {
			return PIPELET_ERROR;
		}
		
		dict.put(DN_UNASSIGNED_CONTEXT_OBJECT_RELATIONS, unassignedContextObjectRelationsMap);
		
		// maps of the unassigned Entry Point Definitions per COR
		dict.put(DN_UNASSIGNED_PAGELET_ENTRY_POINT_DEFINITIONS, unassignedContextObjectRelationsMap.values());

		return PIPELET_NEXT;
	}
}
