/*
 * Renders a page entry point into the current servlet response by choosing one pagelet assigned to
 * it and executing that pagelet's render template. The definition-based render resolves the
 * definition to a stored entry point and delegates to the entry-point render. That render sets
 * cache data, builds an entry-point pipeline dictionary and derives the pagelet dictionary from
 * it. It then chooses an assignment, where an extension's assignment wins over the date-based
 * lookup. Finally it fires pre-rendering events, runs the template and fires post-rendering events
 * in reverse order, each reusing the render entity of its pre event.
 */
package com.cyrinor.sellside.pmc.internal.rendering.page;

import com.google.common.collect.Iterators;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.emf.core.util.ResourceSetIdentifiableHelper;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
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
import com.cyrinor.sellside.pmc.capi.rendering.RenderException;
import com.cyrinor.sellside.pmc.capi.rendering.RenderExceptionCause;
import com.cyrinor.sellside.pmc.capi.rendering.page.PageEntryPointRenderer;
import com.cyrinor.sellside.pmc.internal.rendering.PipelineDictionaryProvider;
import com.cyrinor.sellside.pmc.internal.rendering.RenderModule;
import com.cyrinor.sellside.pmc.internal.rendering.RenderUtils;
import com.cyrinor.sellside.pmc.internal.rendering.SystemManagedItemRenderer;
import com.cyrinor.sellside.pmc.internal.rendering.cache.CacheKeywordProvider;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.ServletException;

public class PageEntryPointRendererImpl extends SystemManagedItemRenderer implements PageEntryPointRenderer {
    /**
     * The entry point is stored under this key in its own pipeline dictionary.
     */
    private static final String PAGELET_ENTRY_POINT = "PageletEntryPoint";

    @Inject
    private PageletEntryPointMgr pepMgr;

    @Inject
    private RenderEventMgr renderEventMgr;

    @Inject
    private TemplateMgr templateMgr;

    @Inject
    private UUIDGenerator uuidGen;
    
    @Inject
    private CacheTimeProvider cacheTimeProvider;

    @Override
    public void render(PageEntryPointDefinition pageDefinition, Map<String, Object> parameters)
                    throws RenderException {
        // Only system-managed definitions are mapped to a stored entry point; any other definition
        // is rejected before a lookup.
        if (!pageDefinition.isSystemManaged()) {
            throw new RenderException("The given page-definition [" + pageDefinition + "] is not system managed.");
        }

        try {
            render(getPageletEntryPoint(pageDefinition), parameters);
        }
        catch (IOException | ServletException e) {
            throw new RenderException("Cannot render page-definition.", e);
        }
    }

    @Override
    public void render(PageletEntryPoint pageEntryPoint, Map<String, Object> parameters) throws RenderException, IOException, ServletException {
        Request request = Request.getCurrent();
        PageletModelRepository pageletModelRepository = getPageletModelRepository();
        ServletResponse response = request.getServletResponse();
        // The same timestamp feeds the cache time, the assignment lookup and the dictionary's
        // "Date" entry, so all three agree on which pagelet is current.
        Date date = RenderUtils.getDate();
        // Both providers receive the entry point cast to ContentEntryPoint, so an entry point of
        // any other type fails here with ClassCastException.
        cacheTimeProvider.provide((ContentEntryPoint)pageEntryPoint, response, date, pageletModelRepository);
        CacheKeywordProvider.INSTANCE.provide((ContentEntryPoint)pageEntryPoint);
        PipelineDictionary pageEntryPointDictionary = new PipelineDictionaryImpl();
        pageEntryPointDictionary.put(PAGELET_ENTRY_POINT, pageEntryPoint);
        PipelineDictionaryProvider.INSTANCE.providePageletEntryPoint(parameters, pageEntryPointDictionary, pageletModelRepository);
        // These two entries are put after the provider has filled the dictionary from the caller
        // parameters, so on a key clash this method's values remain.
        pageEntryPointDictionary.put("CurrentApplication", getExecutionApplication());
        pageEntryPointDictionary.put("Date", date);

        PageletAssignment<PageletEntryPoint> previewAssignment = getDefaultAssignment(pageEntryPoint);

        // The date-based lookup always runs, even when an extension assignment replaces its
        // iterator just below.
        Iterator<PageletAssignment<PageletEntryPoint>> assignments = pageEntryPoint
                        .getPageletAssignments(date, getContentRepositoryDomain(), pageletModelRepository).iterator();

        if (previewAssignment != null) {
            assignments = Iterators.singletonIterator(previewAssignment);
        }

        // This is reached only with an empty lookup and no extension assignment; the cause carries
        // NO_VISIBLE_PAGELET_FOUND and the entry point's identity.
        if (!assignments.hasNext()) {
            RenderExceptionCause cause = PageEntryPointRenderExceptionCause.noPageletVisible(pageEntryPoint);
            throw new RenderException("There is currently no pagelet visible at page entry point: " + pageEntryPoint,
                            cause);
        }

        PageletAssignment<PageletEntryPoint> assignment = null;
        try {
            // Only the first assignment is rendered, and the finally block closes the iterator
            // even if next() throws.
            assignment = assignments.next();
        }
        finally {
            ORMHelper.closeIterator(assignments);
        }

        // generate the pagelet pipeline dictionary
        Pagelet pagelet = (Pagelet)assignment.getFrom();
        PipelineDictionary pageletPipelineDictionary = new PipelineDictionaryImpl();
        pageletPipelineDictionary.put("Pagelet", pagelet);
        // The pagelet dictionary is derived from the entry-point dictionary, so that dictionary
        // must be complete before this call.
        PipelineDictionaryProvider.INSTANCE.provide(RenderModule.Pagelet, pageEntryPointDictionary, pageletPipelineDictionary, pageletModelRepository);

        // get the template to invoke
        PageletDefinition pageletDefinition = pageletModelRepository.getPageletDefinition(pagelet.getDefinitionQualifiedName());
        // The template name comes from the pagelet's definition in the same repository that served
        // the assignment lookup.
        String templateID = pageletDefinition.getRenderTemplate().getReferencedName();

        // This check runs before any render event fires, so a missing template never leaves a
        // pre-rendering event without its post event.
        if (templateID == null) {
            throw new RenderException("No template defined at pagelet model: " + pageletDefinition);
        }

        // render entry point
        RenderEvent<PageletEntryPoint> pepRenderEvent = renderPageletEntryPointPreprocess(pageEntryPoint);

        // render pagelet
        RenderEvent<Pagelet> pageletRenderEvent = renderPageletPreprocess(pagelet, pageEntryPoint, assignment);
        
        // Clearing the buffer here discards body output buffered so far, including anything
        // written by pre-rendering listeners, so the template output starts the body.
        response.clearBuffer();

        // set (pagelet-) pipeline dictionary and invoke the template
        request.setPipelineDictionary(pageletPipelineDictionary);
        // The template reads the pagelet dictionary set on the request just above. Post-rendering
        // events fire only if executeTemplate returns normally; an exception propagates without
        // them.
        TemplateIdentifier template = new TemplateIdentifier(templateID);
        templateMgr.executeTemplate(template, request.getServletRequest(), response, null);

        // render pagelet
        renderPageletPostprocess(pagelet, pageEntryPoint, assignment, pageletRenderEvent);

        // render entry point
        renderPageletEntryPointPostprocess(pageEntryPoint, pepRenderEvent);
    }

    /**
     * This method allows overriding the configuration by extensions.
     *
     * @param pageEntryPoint
     * @return the assignment to use, or null if no extension provides one.
     */
    @ExtensionPoint(type = PageEntryPointInteractionProcessorConfiguration.class, id = "PageEntryPointInteractionProcessor.getDefaultAssignment")
    private PageletAssignment<PageletEntryPoint> getDefaultAssignment(PageletEntryPoint pageEntryPoint) {
        List<PageEntryPointInteractionProcessorConfiguration> configs = null;
        configs = getJavaExtensions(PageEntryPointInteractionProcessorConfiguration.class, "PageEntryPointInteractionProcessor.getDefaultAssignment");
        // A null list, or configurations that all return null, yields null, which leaves the
        // date-based lookup in place.
        if (configs != null) {
            for (PageEntryPointInteractionProcessorConfiguration config : configs) {
                // Configurations are asked in list order, and the first non-null assignment wins.
                PageletAssignment<PageletEntryPoint> ret = config.getPageletAssignment(pageEntryPoint);
                if (ret != null) {
                    return ret;
                }
            }
        }
        return null;
    }

    /**
     * Executes PRE_RENDERING {@link RenderEvent} for the given page entry point.
     * 
     * @param pageletEntryPoint
     *            the page entry point to create the render-event
     * @return the set {@link RenderEvent} for the given page entry point
     */
    private RenderEvent<PageletEntryPoint> renderPageletEntryPointPreprocess(PageletEntryPoint pageletEntryPoint) {
        Map<String, Object> entityContextData = new HashMap<String, Object>();
        // HashMap accepts a null value, so listeners see this key present but without an
        // assignment.
        entityContextData.put("PageletEntryPointAssignment", null);

        // Each call creates a new entity with a fresh UUID, and the returned event carries that
        // entity to the matching post-processing step.
        RenderEntity<PageletEntryPoint> renderEntity = new RenderEntity<PageletEntryPoint>(uuidGen.createUUIDString(),
                        pageletEntryPoint, entityContextData);
        RenderEvent<PageletEntryPoint> renderEvent = renderEventMgr.createRenderEvent(renderEntity,
                        RenderProcessState.PRE_RENDERING, null);
        renderEventMgr.fireRenderEvent(renderEvent);
        return renderEvent;
    }

    private void renderPageletEntryPointPostprocess(PageletEntryPoint pageletEntryPoint,
                    RenderEvent<PageletEntryPoint> preprocessRenderEvent) {
        // Reusing the pre-rendering entity lets listeners pair both events through the same entity
        // and UUID.
        RenderEvent<PageletEntryPoint> renderEvent = renderEventMgr
                        .createRenderEvent(preprocessRenderEvent.getRenderEntity(), RenderProcessState.POST_RENDERING,
                                        null);
        renderEventMgr.fireRenderEvent(renderEvent);

    }

    /**
     * Executes PRE_RENDERING {@link RenderEvent} for the given pagelet.
     */
    private RenderEvent<Pagelet> renderPageletPreprocess(Pagelet childPagelet, PageletEntryPoint pageletEntryPoint,
                    PageletAssignment<?> pageletAssignment) {
        Map<String, Object> entityContextData = new HashMap<String, Object>();
        // Unlike the entry-point entity, the pagelet entity carries its assignment.
        entityContextData.put("PageletAssignment", pageletAssignment);

        RenderEntity<Pagelet> renderEntity = new RenderEntity<Pagelet>(uuidGen.createUUIDString(), childPagelet,
                        entityContextData);

        Map<String, Object> eventContextData = new HashMap<String, Object>();
        // Event-level context is given only to the pagelet's pre-rendering event; all
        // post-rendering events pass null.
        eventContextData.put("Application", getExecutionApplication());
        eventContextData.put("PageletModelRepository", getPageletModelRepository());

        RenderEvent<Pagelet> renderEvent = renderEventMgr.createRenderEvent(renderEntity,
                        RenderProcessState.PRE_RENDERING, eventContextData);
        renderEventMgr.fireRenderEvent(renderEvent);
        return renderEvent;
    }

    /**
     * Executes POST_RENDERING {@link RenderEvent} for the given pagelet.
     */
    protected void renderPageletPostprocess(Pagelet childPagelet, PageletEntryPoint pageletEntryPoint,
                    PageletAssignment<?> pageletAssignment, RenderEvent<Pagelet> preprocessRenderEvent) {
        // The event pairs with renderPageletPreprocess through the shared entity. This method is
        // protected, so a subclass can replace the pagelet post-rendering step that render calls.
        RenderEvent<Pagelet> renderEvent = renderEventMgr.createRenderEvent(preprocessRenderEvent.getRenderEntity(),
                        RenderProcessState.POST_RENDERING, null);
        renderEventMgr.fireRenderEvent(renderEvent);
    }

    private PageletEntryPoint getPageletEntryPoint(PageEntryPointDefinition definition) throws RenderException {
        // A stored entry point is looked up by its bare id plus its resource set, so the qualified
        // name is split into both parts.
        String id = ResourceSetIdentifiableHelper.INSTANCE.removeResourceSetId(definition.getQualifiedName());
        String rSet = ResourceSetIdentifiableHelper.INSTANCE.getResourceSetId(definition);

        // The lookup is made in the content repository domain, and a null result means that domain
        // has no such entry point.
        PageletEntryPoint pageEntryPoint = pepMgr.getPageletEntryPointByID(getContentRepositoryDomain(), id, rSet);

        if (pageEntryPoint == null) {
            RenderExceptionCause cause = PageEntryPointRenderExceptionCause.pepNotFound(id, rSet,
                            getContentRepositoryDomain());
            throw new RenderException("Could not find page entry point with id: " + id + " in domain: "
                            + getContentRepositoryDomain().getDomainName(), cause);
        }
        return pageEntryPoint;
    }

    protected Application getExecutionApplication() {
        Application executionApplication = Request.getCurrent().getExecutionApplication();
        return executionApplication;
    }

    @Override
    protected PageletModelRepository getPageletModelRepository() {
        // The application BO is read from the app context variable "CurrentApplicationBO", and the
        // repository is its ApplicationBOPageletModelRepository extension.
        ApplicationBO applicationBO = AppContextUtil.getCurrentAppContext().getVariable("CurrentApplicationBO");
        PageletModelRepository pageletModelRepository = applicationBO
                        .getExtension(ApplicationBOPageletModelRepository.class);
        return pageletModelRepository;
    }

    private <T> List<T> getJavaExtensions(Class<T> extensionClass, String extensionPointID) {
        // Extensions are registered per application type of the execution application BO, so
        // different application types can supply different configurations.
        ApplicationType applicationType = getExecutionApplicationBO().getApplicationType();
        return applicationType.getJavaExtensions(extensionClass, extensionPointID);
    }

}
