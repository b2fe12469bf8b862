/*
 * Base ISML custom tag that renders a pagelet entry point into the current response. On the open
 * tag, a subclass finds the entry point in the request dictionary. The entry point is stored
 * there, and the dictionary is prepared. renderPageletEntryPoint then sets cache time and keywords
 * and resolves the entry point's definition. It fires a pre-render event, and then renders either
 * pipeline-supplied pagelets or pagelet assignments, each wrapped in its own pre- and post-render
 * events, before a closing post-render event. Each pagelet gets its own pipeline dictionary,
 * pushed for the duration of a remote or local include. Model repository, pipeline executor and
 * lookups are fetched per call from extensions of the current application BO.
 */
package com.cyrinor.sellside.pmc.internal.rendering;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.template.AbstractTemplate;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;
import com.cyrinor.beehive.core.internal.template.TemplateURLComposition;
import com.cyrinor.beehive.core.internal.template.isml.CustomTag;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.pmc.capi.definition.pagelet.ComponentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.rendering.RenderEntity;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.pmc.capi.rendering.RenderEventMgr;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;
import com.cyrinor.sellside.pmc.capi.CacheTimeProvider;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.rendering.pipeline.ApplicationBOPageletPipelineExecutor;
import com.cyrinor.sellside.pmc.capi.rendering.systemmanaged.ApplicationBOLookupSystemManagedItem;
import com.cyrinor.sellside.pmc.capi.rendering.systemmanaged.LookupSystemManagedItem;
import com.cyrinor.sellside.pmc.internal.rendering.cache.CacheKeywordProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.jsp.PageContext;

/**
 * Custom Tag for ContentEntryPoint.
 *
 */
public abstract class AbstractPageletEntryPointTag extends CustomTag {

    /**
     * Key under which the resolved entry point is put into the request pipeline dictionary before
     * the dictionary is prepared and rendering starts.
     */
    private static final String PAGELET_ENTRY_POINT = "PageletEntryPoint";

    @Inject
    private RenderEventMgr renderEventMgr;

    @Inject
    private UUIDGenerator uuidMgr;

    @Inject
    private CurrentApplicationBOProvider currentApplicationBO;

    @Inject
    private ContentSharingProvider contentSharingProvider;
    
    /**
     * Not injected but built in the constructor, because it needs the currentApplicationBO field
     * passed in.
     */
    private RemoteIncludeUrlProvider riURLProvider;

    @Inject
    private CacheTimeProvider cacheTimeProvider;


    /**
     * Constructor.
     */
    public AbstractPageletEntryPointTag() {
        // Must run before the RemoteIncludeUrlProvider is built, since that constructor is handed
        // currentApplicationBO; swapping these two lines would pass the field before injection
        // fills it.
        NamingMgr.injectMembers(this);
        this.riURLProvider = new RemoteIncludeUrlProvider(currentApplicationBO);
    }

    /**
     * @see com.cyrinor.beehive.core.internal.template.isml.CustomTag#processOpenTag(javax.servlet.jsp.PageContext,
     *      com.cyrinor.beehive.core.capi.request.ServletResponse, com.cyrinor.beehive.core.internal.template.AbstractTemplate,
     *      int)
     */
    @Override
    public void processOpenTag(PageContext pageContext, ServletResponse response, AbstractTemplate template, int line)
        throws ServletException {

        // The page context and line number are not used; the work is delegated using the current
        // request's pipeline dictionary.
        Request request = Request.getCurrent();
        processOpenTag(request, response, template);
    }

    /**
     * @see com.cyrinor.beehive.core.internal.template.isml.CustomTag#processOpenTag(javax.servlet.jsp.PageContext,
     *      com.cyrinor.beehive.core.capi.request.ServletResponse, com.cyrinor.beehive.core.internal.template.AbstractTemplate,
     *      int)
     */
    public void processOpenTag(Request request, ServletResponse response, AbstractTemplate template) {
        PipelineDictionary pageletEntryPointDictionary = request.getPipelineDictionary();
        PageletEntryPoint pageletEntryPoint = getPageletEntryPoint(pageletEntryPointDictionary);
        // When the subclass finds no entry point, only an error is logged: nothing is rendered and
        // no render events fire.
        if (pageletEntryPoint == null) {
            Logger.error(this, "Could not find pagelet entry point to be rendered.");
            return;
        }
        pageletEntryPointDictionary.put(PAGELET_ENTRY_POINT, pageletEntryPoint);

        preparePageleEntryPointDictionary(pageletEntryPointDictionary);
        renderPageletEntryPoint(request, response, template, pageletEntryPoint);

    }

    void preparePageleEntryPointDictionary(PipelineDictionary pageletEntryPointDictionary) {
        // Hands the PageletEntryPoint render module, the dictionary from
        // getNextToCurrentDictionary, the request dictionary and the model repository to the
        // shared provider.
        PipelineDictionaryProvider.INSTANCE.provide(RenderModule.PageletEntryPoint, PipelineDictionaries.INSTANCE
                        .getNextToCurrentDictionary(), pageletEntryPointDictionary, getPageletModelRepository());
    }

    void renderPageletEntryPoint(Request request, ServletResponse response, AbstractTemplate template,
                    PageletEntryPoint pageletEntryPoint) {

        // One date from the request drives cache time, pagelet selection and assignment selection
        // alike. The casts below assume the entry point is a ContentEntryPoint and would throw
        // ClassCastException otherwise.
        Date date = RenderUtils.getDate(request);
        cacheTimeProvider.provide((ContentEntryPoint)pageletEntryPoint, response, date,
                        getPageletModelRepository());
        CacheKeywordProvider.INSTANCE.provide((ContentEntryPoint)pageletEntryPoint);
        ContentEntryPointDefinition cepDefinition = getContentEntryPointDefinition(pageletEntryPoint);
        // Page entry points get bound 1 and multiple false. Component entry points take both
        // values from their definition, and RenderUtils.checkCounter uses them to cap how many
        // pagelets the loops render.
        int upperBound = upperBound(cepDefinition);
        boolean multiple = isMultiple(cepDefinition);

        // Computed once per entry point and passed unchanged to every renderPagelet call.
        boolean remoteRendering = RenderUtils.isRemoteRenderingEnabled(currentApplicationBO.get());

        // The entry point's pre-render event fires before any pagelet. Its post-render event at
        // the end reuses the same RenderEntity, so listeners can pair the two.
        RenderEvent<PageletEntryPoint> preprocessRenderEventPEP = renderPageletEntryPointPreprocess(pageletEntryPoint);
        renderEventMgr.fireRenderEvent(preprocessRenderEventPEP);

        // if the ContentEntryPointDefinition has a pagelet pipeline assigned
        if(cepDefinition.getPageletPipeline() != null
                        && cepDefinition.getPageletPipeline().getReferencedName() != null
                        && !cepDefinition.isPageletAssignmentsEnabled()) {
            // Pipeline branch: the definition names a pagelet pipeline with assignments disabled.
            // Pagelets are iterated without assignments, so events and renderPagelet receive a
            // null assignment, and the outer entry point is used.
            Iterator<? extends Pagelet> pagelets = getPagelets(pageletEntryPoint, cepDefinition, date);
            // The loop stops as soon as the iterator is exhausted or checkCounter rejects the
            // current index i.
            for(int i = 0; pagelets.hasNext() && RenderUtils.checkCounter(upperBound, multiple, i); i++) {

                Pagelet pagelet = pagelets.next();

                RenderEvent<Pagelet> preprocessRenderEventP = renderPageletPreprocess(pagelet, null, template);
                renderEventMgr.fireRenderEvent(preprocessRenderEventP);

                renderPagelet(pagelet, pageletEntryPoint, null, template, remoteRendering);
                
                RenderEvent<Pagelet> postprocessRenderEventP = renderPageletPostprocess(preprocessRenderEventP);
                renderEventMgr.fireRenderEvent(postprocessRenderEventP);
            }
        }
        else {
            // Assignment branch, taken when no pipeline is named or the pipeline has assignments
            // enabled. Each assignment supplies the pagelet (getFrom) and the entry point (getTo),
            // and is passed on to events and the remote include URL.
            Iterator<PageletAssignment<PageletEntryPoint>> pageletAssignments =
                            getPageletAssignments(pageletEntryPoint, cepDefinition, date);
            for(int i = 0; pageletAssignments.hasNext() && RenderUtils.checkCounter(upperBound, multiple, i); i++) {

                PageletAssignment<PageletEntryPoint> assignment = pageletAssignments.next();

                RenderEvent<Pagelet> preprocessRenderEventP = renderPageletPreprocess(assignment.getFrom(),
                                assignment, template);
                renderEventMgr.fireRenderEvent(preprocessRenderEventP);

                // The entry point rendered against is the assignment's target, not the
                // pageletEntryPoint argument.
                renderPagelet(assignment.getFrom(), assignment.getTo(), assignment, template, remoteRendering);
                
                RenderEvent<Pagelet> postprocessRenderEventP = renderPageletPostprocess(preprocessRenderEventP);
                renderEventMgr.fireRenderEvent(postprocessRenderEventP);
            }

        }

        RenderEvent<PageletEntryPoint> postprocessRenderEventPEP = renderPageletEntryPointPostprocess(preprocessRenderEventPEP);
        renderEventMgr.fireRenderEvent(postprocessRenderEventPEP);
    }

    @SuppressWarnings("unchecked")
    private Iterator<PageletAssignment<PageletEntryPoint>> getPageletAssignments(
                    PageletEntryPoint pageletEntryPoint, ContentEntryPointDefinition cepDefinition, Date date) {
        // Assignments are read for the given date within the content repository domain of the
        // execution application.
        Collection<PageletAssignment<PageletEntryPoint>> assignments = pageletEntryPoint.getPageletAssignments(date,
                        getContentRepositoryDomain());
        if(cepDefinition.getPageletPipeline() != null
                        && cepDefinition.getPageletPipeline().getReferencedName() != null
                        && cepDefinition.isPageletAssignmentsEnabled()) {
            // With a pipeline that has assignments enabled, the fetched assignments are passed to
            // the pipeline executor, and its result is returned in their place.
            return getPageletPipelineExecutor().getPageletAssignments(assignments,
                            (ContentEntryPoint)pageletEntryPoint, date);
        }

        Iterator<PageletAssignment<PageletEntryPoint>> empty = Collections.<PageletAssignment<PageletEntryPoint>>emptyIterator();
        // A null collection becomes an empty iterator, so the caller's loop renders nothing but
        // still fires the entry point events.
        return assignments != null ? assignments.iterator() : empty;
    }

    private Iterator<? extends Pagelet> getPagelets(PageletEntryPoint pageletEntryPoint,
                    ContentEntryPointDefinition cepDefinition, Date date) {
        if(cepDefinition.getPageletPipeline() != null
                        && cepDefinition.getPageletPipeline().getReferencedName() != null
                        && !cepDefinition.isPageletAssignmentsEnabled()) {
            // The pipeline supplies the pagelets; otherwise the entry point's own pagelets for the
            // date are used.
            return getPageletPipelineExecutor().getPagelets((ContentEntryPoint)pageletEntryPoint, date);
        }
        return pageletEntryPoint.getPagelets(date).iterator();
    }

    private ContentEntryPointDefinition getContentEntryPointDefinition(PageletEntryPoint pep) {
        // Page entry points resolve through page definitions and all others through component
        // definitions, by qualified name. upperBound and isMultiple later branch on which
        // definition type came back.
        if(pep.isPage()) {
            return getPageletModelRepository().getPageEntryPointDefinition(pep.getDefinitionQualifiedName());
        }
        else {
            return getPageletModelRepository().getComponentEntryPointDefinition(pep.getDefinitionQualifiedName());

        }
    }

    /**
     * Returns the content entry point within the current scope.
     * 
     * @param pipelineDictionary
     *            the dictionary containing the content entry point to be rendered.
     * 
     * @return the content entry point to be rendered.
     */
    public abstract PageletEntryPoint getPageletEntryPoint(PipelineDictionary pipelineDictionary);

    /*
     * renders the content instance.
     */
    private void renderPagelet(Pagelet pagelet, PageletEntryPoint pageletEntryPoint,
                    PageletAssignment<PageletEntryPoint> pageletAssignment, AbstractTemplate template,
                    boolean remoteRendering) {

        // A fresh dictionary is used per pagelet and pushed so the included template sees it. It
        // is popped in finally, so a failing include does not leave it on the stack.
        PipelineDictionary pipelineDictionary = new PipelineDictionaryImpl();
        TemplateExecutionConfig context = TemplateURLComposition.getTemplateExecutionConfig();
        context.pushPipelineDictionary(pipelineDictionary);
        try {

            PageletModelRepository pmr = getPageletModelRepository();
            Request request = Request.getCurrent();

            // register the current pagelet on the pipelinedictionary
            pipelineDictionary.put("Pagelet", pagelet);
            // The pagelet is registered under "Pagelet" before the provider runs for the Pagelet
            // render module.
            PipelineDictionaryProvider.INSTANCE.provide(RenderModule.Pagelet, pmr);

            // Remote include is chosen only when remote rendering is on, the pagelet is not a
            // container, and either the pagelet definition or, for non-page entry points, the
            // component entry point definition is marked remote include. Page entry points rely on
            // the pagelet definition alone.
            PageletDefinition pageletDefinition = pmr.getPageletDefinition(pagelet.getDefinitionQualifiedName());

            // Remote rendering
            if (remoteRendering
                            && !pageletDefinition.isContainer()
                            && ((!pageletEntryPoint.isPage() && pmr.getComponentEntryPointDefinition(pageletEntryPoint
                                            .getDefinitionQualifiedName()).isRemoteInclude() ) || pageletDefinition
                                            .isRemoteInclude())) {

                // Only the assignment branch passes an assignment. In that case the remote include
                // URL is built from the pagelet plus the assignment; the pipeline branch gets the
                // pagelet-only URL.
                if (pageletAssignment != null) {
                    template.processRemoteIncludeAutomatic(request.getServletResponse(),
                                    riURLProvider.getUrlString(pagelet, pageletAssignment), null, null, null);
                }
                else {
                    template.processRemoteIncludeAutomatic(request.getServletResponse(),
                                    riURLProvider.getUrlString(pagelet), null, null, null);
                }
            }
            // local rendering
            else {
                // Local rendering includes the pagelet definition's render template, by its
                // referenced name, in the current response.
                template.processLocalIncludeByServer(request.getServletResponse(), pageletDefinition
                                .getRenderTemplate().getReferencedName(), null, null);
            }
        }
        catch(ServletException sx) {
            // The exception is logged and swallowed, so the remaining pagelets still render and
            // the post-render events still fire.
            Logger.error(this, "Exception when rendering " + pagelet + " within " + pageletEntryPoint + ".", sx);
        }
        finally {
            context.popPipelineDictionary();
        }
    }

    /**
     * Any definition that is not a PageEntryPointDefinition is cast to
     * ComponentEntryPointDefinition. Another subtype would throw ClassCastException here and in
     * isMultiple.
     */
    private static int upperBound(ContentEntryPointDefinition cepDefinition) {
        if(cepDefinition instanceof PageEntryPointDefinition) {
            return 1;
        }
        else {
            return ((ComponentEntryPointDefinition)cepDefinition).getUpperBound();
        }
    }

    private static boolean isMultiple(ContentEntryPointDefinition cepDefinition) {
        if(cepDefinition instanceof PageEntryPointDefinition) {
            return false;
        }
        else {
            return ((ComponentEntryPointDefinition)cepDefinition).isMultiple();
        }
    }

    Domain getContentRepositoryDomain() {
        // The domain comes from the content sharing provider for the execution application, and
        // scopes which assignments are read.
        return contentSharingProvider.getContentRepositoryDomainByApplication(getExecutionApplication());

    }

    /**
     * A convenience method that gives access to the current application.
     * 
     * @return The application that is used to execute this pipeline.
     */
    protected Application getExecutionApplication() {
        // Unwraps the current ApplicationBO to its persistent Application through the
        // PersistentObjectBOExtension.
        return (Application)((ApplicationBO)currentApplicationBO.get()).getExtension(PersistentObjectBOExtension.class)
                        .getPersistentObject();
    }

    /**
     * This method returns the corresponding {@link LookupSystemManagedItem}.
     * 
     * @param itemClass
     *            The class of all items in the lookup.
     * @return The corresponding lookup mechanism.
     */
    @SuppressWarnings("unchecked")
    protected <T> LookupSystemManagedItem<T> getLookupSystemManagedItem(Class<T> itemClass) {
        // Read from the current application BO at each call, so the lookup follows whichever
        // application is current.
        ApplicationBO applicationBO = currentApplicationBO.get();
        ApplicationBOLookupSystemManagedItem ret = applicationBO
                        .getExtension(ApplicationBOLookupSystemManagedItem.class);
        return ret.getLookup(itemClass);
    }

    /**
     * @return The corresponding {@link PageletModelRepository}.
     */
    protected PageletModelRepository getPageletModelRepository() {
        // Fetched per call rather than cached in a field, so it always reflects the application
        // current at that moment.
        ApplicationBO applicationBO = currentApplicationBO.get();
        PageletModelRepository pageletModelRepository = applicationBO
                        .getExtension(ApplicationBOPageletModelRepository.class);
        return pageletModelRepository;
    }

    /**
     * This callback is called to activate the render process of a {@link PageletEntryPoint}. An
     * {@link RenderEvent} is created with the {@link RenderProcessState} 'pre render'.
     * 
     * @param pageletEntryPoint
     *            The corresponding pagelet entry point that will be rendered.
     * 
     * @return the instance of the prepared callback class.
     */
    protected RenderEvent<PageletEntryPoint> renderPageletEntryPointPreprocess(PageletEntryPoint pageletEntryPoint) {
        Map<String, Object> entityContextData = new HashMap<String, Object>();
        // The key is present with a null value, because entry points rendered here carry no
        // assignment of their own.
        entityContextData.put("PageletEntryPointAssignment", null);
        RenderEntity<PageletEntryPoint> renderEntity = new RenderEntity<PageletEntryPoint>(
                        uuidMgr.createUUIDString(), pageletEntryPoint, entityContextData);
        // Unlike pagelet events, the entry point event carries no event context data.
        RenderEvent<PageletEntryPoint> renderEvent = renderEventMgr.createRenderEvent(renderEntity,
                        RenderProcessState.PRE_RENDERING, null);
        return renderEvent;
    }

    /**
     * This callback is called to complete the render process of a pagelet entry point. An
     * {@link RenderEvent} is created with the {@link RenderProcessState} 'post render'.
     * 
     * @param preprocessRenderEvent
     *            the render event instance that was created by
     *            {@link AbstractPageletEntryPointTag#renderPageletEntryPointPreprocess(PageletEntryPoint)}.
     */
    protected RenderEvent<PageletEntryPoint> renderPageletEntryPointPostprocess(
                    RenderEvent<PageletEntryPoint> preprocessRenderEvent) {
        // Reuses the render entity from the pre-render event, so both events share its UUID and
        // context data.
        RenderEvent<PageletEntryPoint> renderEvent = renderEventMgr.createRenderEvent(preprocessRenderEvent
                        .getRenderEntity(), RenderProcessState.POST_RENDERING, null);
        return renderEvent;
    }

    /**
     * This callback is called to activate the render process of a child pagelet. An
     * {@link RenderEvent} is created including all passed information and set with the {@link RenderProcessState}
     * 'pre rendering'.
     * 
     * @param childPagelet
     *            The child pagelet instance that is processed and rendered.
     * @param pageletAssignment
     *            The link between parent pagelet and child pagelet.
     * 
     * @param template
     *            the template on order to create the render event.
     * 
     * @return the instance of the prepared callback class.
     */
    protected RenderEvent<Pagelet> renderPageletPreprocess(Pagelet childPagelet,
                    PageletAssignment<?> pageletAssignment, AbstractTemplate template) {
        Map<String, Object> entityContextData = new HashMap<String, Object>();

        // The assignment is null for pagelets from the pipeline branch, so listeners must allow
        // for a missing value.
        entityContextData.put("PageletAssignment", pageletAssignment);
        entityContextData.put("Template", template);
        RenderEntity<Pagelet> renderEntity = new RenderEntity<Pagelet>(uuidMgr.createUUIDString(), childPagelet,
                        entityContextData);

        Map<String, Object> eventContextData = new HashMap<String, Object>();
        // Listeners receive the execution application and model repository through the event
        // context.
        eventContextData.put("Application", getExecutionApplication());
        eventContextData.put("PageletModelRepository", getPageletModelRepository());
        RenderEvent<Pagelet> renderEvent = renderEventMgr.createRenderEvent(renderEntity,
                        RenderProcessState.PRE_RENDERING, eventContextData);
        return renderEvent;
    }

    /**
     * This callback is called to complete the render process of a pagelet. An {@link RenderEvent}
     * is created with the {@link RenderProcessState} 'post render'.
     * 
     * @param preprocessRenderEvent
     *            the render event instance that was created by
     *            {@link AbstractPageletEntryPointTag#renderPageletPreprocess(Pagelet, PageletAssignment, AbstractTemplate)}.
     */
    protected RenderEvent<Pagelet> renderPageletPostprocess(RenderEvent<Pagelet> preprocessRenderEvent) {
        // Reuses the pre-render event's render entity, pairing the two pagelet events by the same
        // UUID.
        RenderEvent<Pagelet> renderEvent = renderEventMgr.createRenderEvent(preprocessRenderEvent.getRenderEntity(),
                        RenderProcessState.POST_RENDERING, null);
        return renderEvent;
    }

    /**
     * Returns the pagelet pipeline executor to be used for the current application context.
     * 
     * @return the pagelet pipeline executor to be used for the current application context.
     */
    protected ApplicationBOPageletPipelineExecutor getPageletPipelineExecutor() {
        // Looked up per call as an extension of the current application BO; used by both
        // getPagelets and getPageletAssignments.
        ApplicationBO applicationBO = currentApplicationBO.get();
        ApplicationBOPageletPipelineExecutor pageletPipelineExecutor = applicationBO
                        .getExtension(ApplicationBOPageletPipelineExecutor.class);
        return pageletPipelineExecutor;

    }
}
