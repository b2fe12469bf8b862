package com.cyrinor.sellside.enterprise.pipelet.viewcontext;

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

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
* Returns a map of view contexts to those of their content entry point definition inclusions that have no assignment
* for the given object in the repository domain.
* The pipelet takes a list of view contexts and an object (either of the view context objects) and determines
* those view contexts that don't assign all of their inclusions to it.
* 
* @input In: TargetObject PersistentObject Mandatory Object to use in search parameter
* @input In: RepositoryDomain Domain Mandatory External domain
* @input In: ViewContexts Iterator Mandatory PMC view contexts
* @output Out: ViewContextMap Map viewcontext - list of non assigned inclusions
* 
*/
@SuppressWarnings("unchecked")
public class GetUnusedViewContexts extends Pipelet
{
    /**
     * The names of the pipeline parameter
     */
    public static final String IN_REPOSITORY_DOMAIN = "RepositoryDomain";
    public static final String IN_VIEW_CONTEXTS = "ViewContexts";
    public static final String IN_TARGET_OBJECT = "TargetObject";
    public static final String OUT_VIEW_CONTEXT_MAP = "ViewContextMap";
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        PersistentObject targetObject = (PersistentObject)dict.get(IN_TARGET_OBJECT);
        if (targetObject == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + IN_TARGET_OBJECT
                            + "' not available in pipeline dictionary.");
        }
        
        Domain repositoryDomain = (Domain)dict.get(IN_REPOSITORY_DOMAIN);
        if (repositoryDomain == null)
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
        AssignmentStrategyProvider<PageletEntryPoint> asp = NamingMgr.getProvider(AssignmentStrategyProvider.class);
        AssignmentStrategy<PageletEntryPoint, ? extends PageletEntryPointAssignment<?,?>, ? extends ContentEntryPointDefinition> as = asp.getAssignmentStrategy(repositoryDomain.getSite(),
                        PageletEntryPoint.class, targetObject.getClass());
        AbstractPageletEntryPointViewContextObjectAssignmentLookup<PersistentObject> als = 
                        (AbstractPageletEntryPointViewContextObjectAssignmentLookup<PersistentObject>)as.getAssignmentLookupStrategy(null, targetObject);
        als.setSearchParameterDomain(repositoryDomain);
        als.setSearchParameterTo(targetObject);
        Map<ViewContext, List<? extends ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>>> viewContextMap = new LinkedHashMap<ViewContext, List<? extends ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>>>();
        while (viewContexts.hasNext())
        {
            ViewContext viewContext = viewContexts.next();
            als.setSearchParameterViewContext(viewContext);
            List<? extends ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>> cepdis = 
                            viewContext.getContextObjectRelation().getContentEntryPointDefinitionInclusions();
            Collection<? extends PageletEntryPointAssignment<PersistentObject, ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>>> assignments = als.getAssignments();
            if (assignments.size() == 0)
            {
                // if no assignments -> all inclusions are obviously not assigned
                viewContextMap.put(viewContext, cepdis);
            }
            else
            {
                // return only those that are not assigned
                Map<String, ? extends ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>> cepdiMap = createMap(cepdis);
                List<? extends ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>> filteredCepdis = new LinkedList<ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>>(cepdis);
                for (PageletEntryPointAssignment<PersistentObject, ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>> assignment : assignments)
                {
                    String qName = assignment.getDefinitionQualifiedName();
                    if (cepdiMap.containsKey(qName))
                    {
                        if (assignment.getDomain() == repositoryDomain)
                        {
                            // only remove the ones belonging to the repository domain
                            filteredCepdis.remove(cepdiMap.get(qName));
                        }
                    }
                }
                if (filteredCepdis.size() != 0)
                {
                    viewContextMap.put(viewContext, filteredCepdis);
                }
            }
            
        }
        dict.put(OUT_VIEW_CONTEXT_MAP, viewContextMap);
        return PIPELET_NEXT;
    }
    
    /**
     * Creates a map where the key is the qualified name of the inclusion and the value is the inclusion.
     * @param cepdis the inclusions to put into the map
     * @return the map containing the inclusions
     */
    private Map<String, ? extends ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>> createMap(
                    List<? extends ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>> cepdis)
    {
        Map<String, ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>> m = new HashMap<String, ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>>();
        for (ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition> cepdi : cepdis)
        {
            m.put(cepdi.getQualifiedName(), cepdi);
        }
        return m;
    }
}
