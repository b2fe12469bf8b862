/*
 * Renders one HTTP response for a page entry point found in the request's pipeline dictionary. It
 * resolves the entry point and loads its definition from the current application's pagelet model
 * repository. It then sets cache timing and keywords and builds two chained dictionaries, one for
 * the entry point and one for the chosen pagelet. An assignment returned by a configured extension
 * takes precedence over the assignments visible at the current date. Pre-render events fire for
 * the entry point and then the pagelet, the pagelet's template is executed into the response, and
 * post-render events fire in reverse order.
 */
package com.cyrinor.sellside.pmc.internal.pipeline;

import com.google.common.collect.Iterators;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.pipeline.InteractionProcessor;
import com.cyrinor.beehive.core.internal.pipeline.InteractionProcessorException;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPointMgr;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.rendering.RenderEntity;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.pmc.capi.rendering.RenderEventMgr;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;
import com.cyrinor.platform.extension.capi.ExtensionPoint;
import com.cyrinor.sellside.pmc.capi.CacheTimeProvider;
import com.cyrinor.sellside.pmc.capi.configuration.PageEntryPointInteractionProcessorConfiguration;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.rendering.systemmanaged.ApplicationBOLookupSystemManagedItem;
import com.cyrinor.sellside.pmc.internal.rendering.PipelineDictionaryProvider;
import com.cyrinor.sellside.pmc.internal.rendering.RenderModule;
import com.cyrinor.sellside.pmc.internal.rendering.RenderUtils;
import com.cyrinor.sellside.pmc.internal.rendering.cache.CacheKeywordProvider;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.ServletException;

/**
 * This class renders a single response for a Sellside PageletEntryPoint. The PageletEntryPoint is
 * looked up from the pipeline dictionary in the following order:
 * 
 * "PageletEntryPoint" (the object itself), "PageletEntryPointUUID" (looked up with the
 * PageletEntryPointMgr), and then "PageletEntryPointID", "ID" or "id" (looked up as system managed
 * item of the current application).
 * 
 * @see com.cyrinor.beehive.core.internal.pipeline.InteractionProcessor
 * 
 * @deprecated
 */
@Deprecated
public class PageEntryPointInteractionProcessor implements InteractionProcessor {
    
    /**
     * Dictionary keys tried in getPageletEntryPoint; the lowercase "id" fallback is written as a
     * literal there.
     */
    private static final String PAGELET_ENTRY_POINT = "PageletEntryPoint";
    private static final String PAGELET_ENTRY_POINT_UUID = "PageletEntryPointUUID";
    private static final String PAGELET_ENTRY_POINT_ID = "PageletEntryPointID";
    private static final String ID = "ID";

    /**
     * Supplies a fresh identifier for each RenderEntity built in the preprocess methods.
     */
    @Inject
    private UUIDGenerator uuidGen;

    @Inject
    private RenderEventMgr renderEventMgr;

    /**
     * Receives the entry point, response, render date and repository, so cache timing is derived
     * from the same date used for assignment visibility.
     */
    @Inject
    private CacheTimeProvider cacheTimeProvider;

    // Injects the annotated fields via the NamingMgr.
    public PageEntryPointInteractionProcessor() {
        // The @Inject fields are filled by NamingMgr rather than by constructor injection; without
        // this call they stay null.
        NamingMgr.injectMembers(this);
    }

    /**
     * This is the interaction of the processor. As a parameter this method receives the current
     * pipeline dictionary, which is used to look up the PageletEntryPoint.
     * 
     * The template of the visible pagelet is executed by the TemplateMgr to render the response.
     * 
     * @param pipelineDictionary
     *            the pipeline dictionary
     * @throws InteractionProcessorException
     *             in case of an exception
     */
    @Override
    public void executeInteraction(PipelineDictionary pipelineDictionary) throws InteractionProcessorException {
        try {
            // Null here means no lookup key was present, or the UUID lookup itself returned null;
            // an unknown ID already throws inside the lookup.
            PageletEntryPoint pageEntryPoint = getPageletEntryPoint(pipelineDictionary);
            if (pageEntryPoint == null) {
                throw new InteractionProcessorException("Could not find page entry point");
            }
            
            // The same repository instance is passed to every provider and assignment call below,
            // so the definition, cache time and dictionaries all come from one model view.
            PageletModelRepository pageletModelRepository = getPageletModelRepository();
            PageEntryPointDefinition cepd = pageletModelRepository.getPageEntryPointDefinition(pageEntryPoint.getDefinitionQualifiedName());
            if (cepd == null) {
                throw new InteractionProcessorException("Model element is not of type 'PageEntryPointDefinition' or has not been found : "
                                + pageEntryPoint.getDefinitionQualifiedName());
            } 

            Request request = Request.getCurrent();
            ServletResponse response = request.getServletResponse();
            
            // Captured once so cache timing, assignment visibility and the "Date" dictionary value
            // all refer to the same instant.
            Date date = RenderUtils.getDate();
            
            // Both providers cast the entry point to ContentEntryPoint, so the resolved object
            // must also implement that type.
            cacheTimeProvider.provide((ContentEntryPoint)pageEntryPoint, response, date, pageletModelRepository);
            CacheKeywordProvider.INSTANCE.provide((ContentEntryPoint)pageEntryPoint);
            // The entry point is put first so the provider can see it; the provider then copies
            // values from the incoming dictionary into this new one.
            PipelineDictionary pageEntryPointDictionary = new PipelineDictionaryImpl();
            pageEntryPointDictionary.put(PAGELET_ENTRY_POINT, pageEntryPoint);
            PipelineDictionaryProvider.INSTANCE.provide(RenderModule.PageletEntryPoint, pipelineDictionary, pageEntryPointDictionary, pageletModelRepository);
            // These puts come after the provider call, so they replace any values the provider
            // wrote under the same keys.
            pageEntryPointDictionary.put("CurrentDomain", getExecutionSite());
            pageEntryPointDictionary.put("CurrentApplication", getExecutionApplication());
            pageEntryPointDictionary.put("Date", date);

            // A non-null extension assignment replaces the date-based iterator entirely; the
            // date-based query is still executed first.
            PageletAssignment<PageletEntryPoint> previewAssignment = getDefaultAssignment(pipelineDictionary, pageEntryPoint);
            Iterator<PageletAssignment<PageletEntryPoint>> assignments = pageEntryPoint.getPageletAssignments(date, getContentRepositoryDomain(), pageletModelRepository)
                            .iterator();
            if (previewAssignment != null) {
                assignments = Iterators.singletonIterator(previewAssignment);
            }
            // With no extension assignment and nothing visible at the date, rendering stops here
            // rather than producing an empty page.
            if (!assignments.hasNext()) {
                throw new InteractionProcessorException("There is currently no pagelet visible at page entry point: " + pageEntryPoint);
            }
            PageletAssignment<PageletEntryPoint> assignment = null;
            // Only the first assignment is used; the finally block closes the ORM iterator even
            // when next throws.
            try {
                assignment = assignments.next();                
            } finally {
                ORMHelper.closeIterator(assignments);                
            }
            Pagelet pagelet = assignment.getFrom();
            // The pagelet dictionary is filled from the entry point dictionary, giving the chain
            // request dictionary, entry point dictionary, pagelet dictionary.
            PipelineDictionary pageletPipelineDictionary = new PipelineDictionaryImpl();
            pageletPipelineDictionary.put("Pagelet", pagelet);
            PipelineDictionaryProvider.INSTANCE.provide(RenderModule.Pagelet, pageEntryPointDictionary, pageletPipelineDictionary, pageletModelRepository);

            PageletDefinition pageletDefinition = pageletModelRepository.getPageletDefinition(pagelet.getDefinitionQualifiedName());
            // The referenced name of the definition's render template becomes the TemplateMgr
            // template identifier; a null name stops rendering with an exception.
            String templateID = pageletDefinition.getRenderTemplate().getReferencedName();

            if (templateID == null) {
                throw new InteractionProcessorException("No template defined at pagelet model: " + pageletDefinition);
            }

            // Entry point pre-render fires before the pagelet's, and the post-render calls below
            // run in reverse, so listeners see properly nested events.
            RenderEvent<PageletEntryPoint> pepRenderEvent = renderPageletEntryPointPreprocess(pageEntryPoint);
            RenderEvent<Pagelet> pageletRenderEvent = renderPageletPreprocess(pagelet, pageEntryPoint, assignment);
            
            // Output buffered so far is discarded so the response holds only the template's
            // output.
            response.clearBuffer();
            // Installing the pagelet dictionary on the request is what exposes "Pagelet" and the
            // provided values to the template executed next.
            request.setPipelineDictionary(pageletPipelineDictionary);
            TemplateIdentifier template = new TemplateIdentifier(templateID);
            ((TemplateMgr)NamingMgr.getManager(TemplateMgr.class)).executeTemplate(template, request.getServletRequest(), response, null);
            
            // Post-render events fire only when the template returns normally; an exception from
            // template execution skips them.
            renderPageletPostprocess(pagelet, pageEntryPoint, assignment, pageletRenderEvent);
            renderPageletEntryPointPostprocess(pageEntryPoint, pepRenderEvent);
            
        } catch (IOException iox) {
            // Only the message of the IOException is kept; it is not attached as a cause.
            throw new InteractionProcessorException("java.io.IOException: " + iox.getMessage());
        } catch (ServletException sx) {
            // The servlet root cause becomes the cause when it is an Exception; a null or Error
            // root cause leaves the ServletException itself as the cause.
            Throwable cause = sx.getRootCause();
            if (cause != null && cause instanceof Exception) {
                throw new InteractionProcessorException("javax.servlet.ServletException: " + sx.getMessage(), (Exception)cause);
            } else {
                throw new InteractionProcessorException("javax.servlet.ServletException: " + sx.getMessage(), sx);
            }
        }
    }
    
    /**
     * Returns default assignment if exists.
     * 
     * @param pipelineDictionary dictionary
     * @param pageEntryPoint page entry point
     * 
     * @return the pagelet assignment instance
     */
    @SuppressWarnings("unchecked")
    @ExtensionPoint(type = PageEntryPointInteractionProcessorConfiguration.class, id = "PageEntryPointInteractionProcessor.getDefaultAssignment")
    private PageletAssignment<PageletEntryPoint> getDefaultAssignment(PipelineDictionary pipelineDictionary,
                                                                        PageletEntryPoint pageEntryPoint) {                                                                            
        // The application BO is read from the current application context variable
        // "CurrentApplicationBO".
        ApplicationBO applicationBO = (ApplicationBO)AppContextUtil.getCurrentAppContext().getVariable("CurrentApplicationBO");
        
        List<PageEntryPointInteractionProcessorConfiguration> configs = (List<PageEntryPointInteractionProcessorConfiguration>)null;
        
        // Extensions registered for this id on the application's type are queried in list order;
        // the first non-null assignment wins, and an empty list yields null, so the date-based
        // assignments are used.
        configs = applicationBO.getApplicationType().getJavaExtensions(PageEntryPointInteractionProcessorConfiguration.class,
                        "PageEntryPointInteractionProcessor.getDefaultAssignment");
        
        for (PageEntryPointInteractionProcessorConfiguration config : configs) {
            PageletAssignment<PageletEntryPoint> ret = config.getPageletAssignment(pageEntryPoint);                                                         
            if (ret != null) {
                return ret;
            }            
        }
        return null;
    }

    private RenderEvent<PageletEntryPoint> renderPageletEntryPointPreprocess(PageletEntryPoint pageletEntryPoint) {
        Map<String, Object> entityContextData = new HashMap<>();
        // Entry points render with no assignment here, so the key is present with a null value.
        entityContextData.put("PageletEntryPointAssignment", null);
        // Each call creates a new UUID; the returned event's entity is reused by the postprocess
        // method, so pre and post events carry the same entity identifier.
        RenderEntity<PageletEntryPoint> renderEntity = new RenderEntity<PageletEntryPoint>(uuidGen.createUUIDString(), pageletEntryPoint,
                        entityContextData);
        RenderEvent<PageletEntryPoint> renderEvent = renderEventMgr.createRenderEvent(renderEntity, RenderProcessState.PRE_RENDERING, null);
        renderEventMgr.fireRenderEvent(renderEvent);
        return renderEvent;
    }
    
    private void renderPageletEntryPointPostprocess(PageletEntryPoint pageletEntryPoint, RenderEvent<PageletEntryPoint> preprocessRenderEvent) {
        // Building the post event from the pre event's entity lets listeners pair the two events;
        // no event context data is attached.
        RenderEvent<PageletEntryPoint> renderEvent = renderEventMgr.createRenderEvent(preprocessRenderEvent.getRenderEntity(), RenderProcessState.POST_RENDERING,
                        null);
        renderEventMgr.fireRenderEvent(renderEvent);
    }

    private RenderEvent<Pagelet> renderPageletPreprocess(Pagelet childPagelet, PageletEntryPoint pageletEntryPoint, PageletAssignment<?> pageletAssignment) {
        Map<String, Object> entityContextData = new HashMap<>();
        // The assignment travels in the entity data, while application and repository go in the
        // event-level context data.
        entityContextData.put("PageletAssignment", pageletAssignment);
        RenderEntity<Pagelet> renderEntity = new RenderEntity<Pagelet>(uuidGen.createUUIDString(), childPagelet, entityContextData);
        Map<String, Object> eventContextData = new HashMap<>();
        eventContextData.put("Application", getExecutionApplication());
        // The repository is fetched again from the current application BO instead of being passed
        // in.
        eventContextData.put("PageletModelRepository", getPageletModelRepository());
        RenderEvent<Pagelet> renderEvent = renderEventMgr.createRenderEvent(renderEntity, RenderProcessState.PRE_RENDERING, eventContextData);
        renderEventMgr.fireRenderEvent(renderEvent);
        return renderEvent;
    }
    
    protected void renderPageletPostprocess(Pagelet childPagelet, PageletEntryPoint pageletEntryPoint,
                    PageletAssignment<?> pageletAssignment, RenderEvent<Pagelet> preprocessRenderEvent) {
        // The post event is built from the preprocess event's entity and carries no event context
        // data; the other parameters are not read here.
        RenderEvent<Pagelet> renderEvent = renderEventMgr.createRenderEvent(preprocessRenderEvent.getRenderEntity(), RenderProcessState.POST_RENDERING, null);
        renderEventMgr.fireRenderEvent(renderEvent);
    }

    private PageletEntryPoint getPageletEntryPoint(PipelineDictionary pipelineDictionary) throws InteractionProcessorException {
        // containsKey decides precedence, so a "PageletEntryPoint" key mapped to null returns null
        // without trying the later keys.
        if (pipelineDictionary.containsKey(PAGELET_ENTRY_POINT)) {
            return (PageletEntryPoint)pipelineDictionary.get(PAGELET_ENTRY_POINT);
        }
        PageletEntryPointMgr pepMgr = (PageletEntryPointMgr)NamingMgr.getManager(PageletEntryPointMgr.class);
        if (pipelineDictionary.containsKey(PAGELET_ENTRY_POINT_UUID)) {
            String uuid = (String)pipelineDictionary.get(PAGELET_ENTRY_POINT_UUID);
            // The manager's result is returned as-is; an unknown UUID yields null and leads to the
            // caller's "Could not find page entry point" error.
            return pepMgr.getPageletEntryPoint(uuid);
        } else {
            // First get the PageletEntryPoint id from pipelineDictionary
            String id = null;
            // Precedence is PageletEntryPointID, then ID, then id; for example ID="a" and id="b"
            // together resolve to "a".
            if (pipelineDictionary.containsKey(PAGELET_ENTRY_POINT_ID)) {
                id = (String) pipelineDictionary.get(PAGELET_ENTRY_POINT_ID);
            } else if (pipelineDictionary.containsKey(ID)) {
                id = (String) pipelineDictionary.get(ID);
            } else if (pipelineDictionary.containsKey("id")) {
                id = (String) pipelineDictionary.get("id");
            } 
            // With none of the ID keys present, id stays null and the method falls through to
            // return null.
            if (id != null) {
                PageletEntryPoint pageEntryPoint = lookupSystemManagedItem(id);
                if (pageEntryPoint == null) {
                    throw new InteractionProcessorException("Could not find page entry point with id: " + id);
                }
                return pageEntryPoint;
            }
        }
        return null;
    }

    private PageletEntryPoint lookupSystemManagedItem(final String id) {
        ApplicationBO applicationBO = (ApplicationBO)AppContextUtil.getCurrentAppContext().getVariable("CurrentApplicationBO");
        // The lookup comes from an extension of the current application BO, so IDs resolve within
        // that application.
        ApplicationBOLookupSystemManagedItem ret = (ApplicationBOLookupSystemManagedItem)applicationBO
                        .getExtension(ApplicationBOLookupSystemManagedItem.class);
        return (PageletEntryPoint) ret.getLookup(PageletEntryPoint.class).getSystemManagedItem(id);
    }

    protected Domain getContentRepositoryDomain() {
        // Content is assigned through the content repository domain of the current application,
        // which is passed to the assignment query in place of the execution site.
        return ((ContentSharingProvider)NamingMgr.getProvider(ContentSharingProvider.class)).getContentRepositoryDomainByCurrentApplication();
    }

    protected Domain getExecutionSite() {
        return Request.getCurrent().getExecutionSite();
    }

    protected Application getExecutionApplication() {
        Application executionApplication = Request.getCurrent().getExecutionApplication();
        return executionApplication;
    }

    protected PageletModelRepository getPageletModelRepository() {
        ApplicationBO applicationBO = (ApplicationBO)AppContextUtil.getCurrentAppContext().getVariable("CurrentApplicationBO");
        PageletModelRepository pageletModelRepository = applicationBO.getExtension(ApplicationBOPageletModelRepository.class);
        return pageletModelRepository;
    }
}
