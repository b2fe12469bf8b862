package com.cyrinor.sellside.enterprise.pipelet.viewcontext;

import com.google.common.collect.Lists;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.foundation.capi.assignment.AssignmentStrategy;
import com.cyrinor.component.foundation.capi.assignment.AssignmentStrategyProvider;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinitionInclusion;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletEntryPointAssignment;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.component.pmc.capi.viewcontext.assignment.AbstractPageletEntryPointViewContextObjectAssignmentLookup;
import com.cyrinor.component.pmc.internal.impex.export.sorting.InclusionAssignmentComparator;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
* Returns a map containing a sorted list of matching pagelet entry point - object assignments for each view context.
* 
* The pipelet takes a list of view contexts and an object (either of the view context objects) and collects
* all assignments of given view context - object that exist.
* 
* The pipelet returns a map where every entry contains the view context as key and a sorted list of assignments.
* The sorting is done based on the order of content entry point definitions as defined for the view contexts.
* The map only contains view contexts for which a assignments exist. 
* 
* @input In: ContentRepositoryDomain Domain Mandatory External domain
* @input In: ViewContexts Iterator Mandatory PMC view contexts
* @input In: TargetObject PersistentObject Mandatory Object to use in search parameter
* @output Out: PageletEntryPointViewContextObjectAssignmentMap Map Map of entry point - object assignments per view context.
* 
*/
@SuppressWarnings("unchecked")
public class GetPageletEntryPointViewContextObjectAssignments extends Pipelet
{
    /**
     * The names of the pipeline parameter
     */
    public static final String IN_REPOSITORY_DOMAIN = "ContentRepositoryDomain";
    public static final String IN_VIEW_CONTEXTS = "ViewContexts";
    public static final String IN_TARGET_OBJECT = "TargetObject";
    public static final String OUT_PAGELET_ENTRY_POINT_VIEW_CONTEXT_OBJECT_ASSIGNMENT_MAP = "PageletEntryPointViewContextObjectAssignmentMap";
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Domain contentRepositoryDomain = (Domain)dict.get(IN_REPOSITORY_DOMAIN);
        if (contentRepositoryDomain == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + IN_REPOSITORY_DOMAIN 
                            + "' not available in pipeline dictionary.");
        }
        Iterator<ViewContext> viewContexts = (Iterator<ViewContext>)dict.get(IN_VIEW_CONTEXTS);
        if (viewContexts == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + IN_VIEW_CONTEXTS 
                            + "' not available in pipeline dictionary.");
        }
        PersistentObject targetObject = (PersistentObject)dict.get(IN_TARGET_OBJECT);
        if (targetObject == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + IN_TARGET_OBJECT 
                            + "' not available in pipeline dictionary.");
        }
        AssignmentStrategyProvider<PageletEntryPoint> asp = NamingMgr.getProvider(AssignmentStrategyProvider.class);
        AssignmentStrategy<PageletEntryPoint, ? extends PageletEntryPointAssignment<?,?>, ? extends ContentEntryPointDefinition> as = asp.getAssignmentStrategy(
                        contentRepositoryDomain.getSite(),
                        PageletEntryPoint.class, targetObject.getClass());
        Map<ViewContext, Collection<? extends PageletEntryPointAssignment<PersistentObject, ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>>>> m = 
                        new LinkedHashMap<ViewContext, Collection<? extends PageletEntryPointAssignment<PersistentObject, ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>>>>();
        while (viewContexts.hasNext())
        {
            ViewContext viewContext = viewContexts.next();
            AbstractPageletEntryPointViewContextObjectAssignmentLookup<PersistentObject> als = 
                            (AbstractPageletEntryPointViewContextObjectAssignmentLookup<PersistentObject>)as.getAssignmentLookupStrategy(null, targetObject);
            als.setSearchParameterDomain(contentRepositoryDomain);
            als.setSearchParameterTo(targetObject);
            als.setSearchParameterViewContext(viewContext);
            Collection<? extends PageletEntryPointAssignment<PersistentObject, ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>>> assignments = als.getAssignments();
            if (assignments.size() > 0)
            {
                // return only those assignments where there is something assigned
                Comparator<PageletEntryPointAssignment<? extends PersistentObject, ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>>> comp = 
                                new InclusionAssignmentComparator<PageletEntryPointAssignment<? extends PersistentObject, ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>>>(
                                                viewContext);
                List<PageletEntryPointAssignment<PersistentObject, ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>>> sortedList = Lists.newArrayList(assignments);
                Collections.sort(sortedList, comp);
                m.put(viewContext, sortedList);
            }
        }
        dict.put(OUT_PAGELET_ENTRY_POINT_VIEW_CONTEXT_OBJECT_ASSIGNMENT_MAP, m);
        return PIPELET_NEXT;
    }
}
