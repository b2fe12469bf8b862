package com.cyrinor.sellside.pmc.internal.rendering;

import com.google.common.base.Predicates;
import com.google.common.collect.Maps;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContextMgr;
import com.cyrinor.sellside.pmc.capi.rendering.systemmanaged.LookupSystemManagedItem;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Resolves a view context from the pipeline dictionary and runs the entry point pipeline of its
 * context object relation to obtain the pagelet entry point.
 */
public class ViewContextTag extends AbstractPageletEntryPointTag {
    /**
     * The name of the input parameter that holds the ID of the view context.
     * Used together with the resource set parameter.
     */
    public static final String ID = "ID";
    public static final String RESOURCE_SET = "ResourceSet";
    /**
     * The name of the input parameter, that holds a ViewContext instance.
     */
    public static final String VIEW_CONTEXT = "ViewContext";
    /**
     * The name of the parameter that holds the pagelet entry point.
     */
    public static final String PAGELET_ENTRY_POINT = "PageletEntryPoint";
    
    @Inject
    private ViewContextMgr viewContextMgr;
    @Inject
    private ContentSharingProvider provider;   
    
    @Override
    public PageletEntryPoint getPageletEntryPoint(PipelineDictionary vcDictionary) {
        ViewContext vc = getViewContext(vcDictionary);
        if (vc == null) {
            Logger.error(this, "Could not find view context in application '{}'.", getExecutionApplication().getId());
            return null;     
        }
                
        // copy all available view context KDs with prefix and to dictionary
        vcDictionary.put(ViewContextTag.VIEW_CONTEXT, vc);
        PipelineDictionaryProvider.INSTANCE.provide(RenderModule.ViewContext,
                                                    PipelineDictionaries.INSTANCE.getNextToCurrentDictionary(),
                                                    vcDictionary,
                                                    getPageletModelRepository());
     
        ContextObjectRelation<?> contextObjectRelation = vc.getContextObjectRelation();
        
        PageletEntryPoint pep = null;
        if (contextObjectRelation.getPageletEntryPointPipeline() == null
            || contextObjectRelation.getPageletEntryPointPipeline().getReferencedName() == null) {
            
            Logger.error(this, 
                         "Context object relation of {} view context {} does not define a pagelet entry point pipeline.", 
                         contextObjectRelation.getQualifiedName(), vc);
            return null;        
        }
        else {
            PipelineDictionary result = getPageletEntryPointPipelineResult(contextObjectRelation, vcDictionary);
            // A value of any other type fails the cast with an exception. A missing value passes
            // as null.
            pep = PageletEntryPoint.class.cast(result.get(PAGELET_ENTRY_POINT));
            if (pep == null) {
                Logger.error(this, "Could not find pagelet entry point for view context {}.", vc);
                return null;        
            }
        }
        
        return pep;
    }

    @Override
    void preparePageleEntryPointDictionary(PipelineDictionary pageletEntryPointDictionary) {
        // The current entries must be copied into tmp before the clear below, because tmp is the
        // source the provider reads from.
        PipelineDictionary tmp = new PipelineDictionaryImpl();
        PipelineDictionaries.INSTANCE.copyDictionary(pageletEntryPointDictionary, tmp, PAGELET_ENTRY_POINT);
        
        PageletEntryPoint pageletEntryPoint = (PageletEntryPoint)pageletEntryPointDictionary.get(PAGELET_ENTRY_POINT);
        // After this the dictionary holds only the entry point, plus whatever the provider adds
        // for the PageletEntryPoint module.
        pageletEntryPointDictionary.clear();
        pageletEntryPointDictionary.put(PAGELET_ENTRY_POINT, pageletEntryPoint);
        
        PipelineDictionaryProvider.INSTANCE.provide(RenderModule.PageletEntryPoint, tmp, pageletEntryPointDictionary, getPageletModelRepository());
    }
    
    /**
     * Returns the view context for the current entry point tag. The view
     * context may be retrieved from input parameter "ViewContext" or via
     * parameter pair "ID" and "ResourceSet". The latter is more costly because
     * a domain path needs to be computed and every single domain needs to be
     * searched until a view context can be found. Therefore it is much 
     * preferred to define a view context using the "ViewContext" parameter.
     * 
     * @param pipelineDictionary the pipeline dictionary that contains input 
     *                           parameters for the most recent calling tag
     * @return the view context. Null if no view context has been found.
     */
    private ViewContext getViewContext(PipelineDictionary pipelineDictionary) {
        // A directly supplied view context takes precedence, and ID and ResourceSet are then
        // ignored even if present.
        ViewContext vc = (ViewContext)pipelineDictionary.getOptional(VIEW_CONTEXT);
        
        if (vc != null) {
            return vc;
        }
        
        String id = (String)pipelineDictionary.getOptional(ID);
        String rSet = (String)pipelineDictionary.getOptional(RESOURCE_SET);

        if (id == null && rSet == null) {
            Logger.error(this, 
                         "Mandatory input parameter pair '{}' and '{}' not available in pipeline dictionary. "
                         + "You can also directly specify a view context using parameter '{}'", 
                         new Object[] {ID, RESOURCE_SET, VIEW_CONTEXT});
            return null;            
        }

        // Reached only when exactly one of the pair is present. Both being absent is reported
        // above with a different message.
        if (id == null || rSet == null) {
            Logger.error(this, "Mandatory input parameter 'ID' or 'ResourceSet not available in pipeline dictionary.");
            return null;            
        }
        
        Domain domain = getContentRepositoryDomain();
        
        //first try the system managed items
        LookupSystemManagedItem<ViewContext> lookup = getLookupSystemManagedItem(ViewContext.class);
        // System-managed items are checked first. The sharing path is searched only if none
        // matches, and the first domain that yields a view context wins.
        vc = lookup.getSystemManagedItem(id, rSet);
        if (vc == null) {
            Iterable<Domain> domains = provider.getSharingPath(domain);            
            for (Domain d : domains) {
                vc = viewContextMgr.getViewContextByID(id, rSet, d);
                if (vc != null) {
                    break;
                }
            }
            
            if (vc == null) {
                Logger.error(this, 
                             "Cannot find view context ViewContext[id='{}', resourceSet='{}', domain='{}']",
                             id, rSet, domain.getDomainName());
            }
        }
        
        return vc;
    }  
    
    private PipelineDictionary getPageletEntryPointPipelineResult(ContextObjectRelation<?> contextObjectRelation, 
                                                                  PipelineDictionary pipelineDictionary) {
        // The referenced name must have the form pipeline-startnode. For example, "ShowPage-Start"
        // gives pipeline "ShowPage" and start node "Start"; any text after a second dash is
        // dropped.
        String[] sa = contextObjectRelation.getPageletEntryPointPipeline().getReferencedName().split("-");
        String pipeline  = sa[0];
        String startNode = sa[1];
        
        // copy of the dictionary without null values
        Map<String, Object> parameters = new HashMap<>(Maps.filterValues(pipelineDictionary, Predicates.notNull()));        
        PipelineExecutor pipelineExec = getExecutionApplication().getPipelineExecutor();
        PipelineResult result = pipelineExec.executePipeline(pipeline, startNode, parameters);
        // A failed pipeline is only logged. Its dictionary is still returned, and the caller then
        // finds no entry point and returns null.
        if (result.hasFinishedWithException()) {
            Logger.error(this, 
                         "An exception occured during execution of pagelet entry point pipeline  of "+contextObjectRelation, 
                         result.getException());
        }
        return result.getPipelineDictionary();
    }
}
