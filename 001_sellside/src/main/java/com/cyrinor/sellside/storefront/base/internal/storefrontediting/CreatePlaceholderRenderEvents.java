package com.cyrinor.sellside.storefront.base.internal.storefrontediting;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.template.AbstractTemplate;
import com.cyrinor.beehive.core.internal.template.isml.CustomTag;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.Placeholder;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.rendering.RenderEntity;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.pmc.capi.rendering.RenderEventMgr;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistry;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistryProvider;
import com.cyrinor.sellside.pmc.internal.rendering.ComponentKey;
import com.cyrinor.sellside.pmc.internal.rendering.RenderQueueElement;
import com.cyrinor.sellside.pmc.internal.rendering.RenderUtils;
import com.cyrinor.sellside.pmc.internal.rendering.SlotPageletAssignmentResolver;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Optional;

import javax.servlet.jsp.PageContext;

/**
 * ISML custom tag that fires the render events of placeholders.
 * 
 */
public class CreatePlaceholderRenderEvents extends CustomTag
{
    /**
     * This attribute takes the mandatory name of the RenderContext in order to use the isml tags in nested
     * hierarchical contexts.
     */
    private static final String RENDER_CONTEXT_ID_ATTRIBUTE = "RenderContextID";

    /**
     * This attribute references the slot of interest.
     */
    private static final String SLOT_ATTRIBUTE = "Slot";

    /**
     * This attribute references the pagelet assignment of interest.
     */
    private static final String PAGELET_ASSIGNMENT_ATTRIBUTE = "PageletAssignment";

    /**
     * An attribute listing and managing the pre-process event of a placeholder that was started but not yet finished. All
     * names of the variables start with this prefix in order to utilize nested hierarchical contexts.
     */
    private static final String PLACEHOLDER_PREPROCESS_EVENT = "PlaceholderPreprocessEvent_";

    /**
     * An attribute listing and managing the render queue. All names of the variables start with this prefix in order to
     * utilize nested hierarchical contexts.
     */
    private static final String RENDER_QUEUE_ITERATOR = "RenderQueueIterator_";

    private RenderEventMgr renderEventMgr;
    private UUIDGenerator uuidMgr;
    private PlaceholderStackRegistryProvider stackRegProvider;
    private ContentSharingProvider cshProvider;
    private CurrentApplicationBOProvider currentApplicationBO;

    /**
     * Instantiates a new CreatePlaceholderRenderEvents object.
     *
     * @param renderEventMgr the render event mgr
     * @param uuidMgr the uuid mgr
     * @param stackRegProvider the stack reg provider
     * @param cshProvider the csh provider
     * @param currentApplicationBO the current application bo
     */
    public CreatePlaceholderRenderEvents(RenderEventMgr renderEventMgr, UUIDGenerator uuidMgr, PlaceholderStackRegistryProvider stackRegProvider, ContentSharingProvider cshProvider, CurrentApplicationBOProvider currentApplicationBO)
    {
        super();
        this.renderEventMgr = renderEventMgr;
        this.uuidMgr = uuidMgr;
        this.stackRegProvider = stackRegProvider;
        this.cshProvider = cshProvider;
        this.currentApplicationBO = currentApplicationBO;
    }

    /**
     * Instantiates a new CreatePlaceholderRenderEvents object.
     */
    public CreatePlaceholderRenderEvents()
    {
        this(NamingMgr.getObjectGraph().getInstance(RenderEventMgr.class),
                        NamingMgr.getObjectGraph().getInstance(UUIDGenerator.class),
                        NamingMgr.getObjectGraph().getInstance(PlaceholderStackRegistryProvider.class),
                        NamingMgr.getObjectGraph().getInstance(ContentSharingProvider.class),
                        NamingMgr.getObjectGraph().getInstance(CurrentApplicationBOProvider.class));
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.internal.template.isml.CustomTag#processOpenTag(javax.servlet.jsp.PageContext, com.cyrinor.beehive.core.capi.request.ServletResponse,
     * com.cyrinor.beehive.core.internal.template.AbstractTemplate, int) */
    public void processOpenTag(PageContext pageContext, ServletResponse response, AbstractTemplate template, int line)
    {
        // access to the dictionary
        PipelineDictionary pipelineDictionary = template.getPipelineDictionary();
        Request request = template.getRequest();

        // obtain the attributes
        String renderContextID = (String)pipelineDictionary.getRequired(RENDER_CONTEXT_ID_ATTRIBUTE);
        Slot slot = (Slot)pipelineDictionary.getOptional(SLOT_ATTRIBUTE);
        @SuppressWarnings("unchecked")
        Assignment<Pagelet, ?> pageletAssignment = (Assignment<Pagelet, ?>)pipelineDictionary
                        .getOptional(PAGELET_ASSIGNMENT_ATTRIBUTE);

        if(slot != null)
        {
            // check, if pipeline needs to be executed before rendering of pagelet
            ApplicationBO applicationBO = currentApplicationBO.get();
            PageletModelRepository pageletModelRepository = (PageletModelRepository)applicationBO.getExtension(ApplicationBOPageletModelRepository.class);
            SlotDefinition slotDefinition = pageletModelRepository.getSlotDefinition(slot.getDefinitionQualifiedName());
            // new approach for pageletPipeline -> handled only in Pagelet Template later
            if(slotDefinition.getPageletPipeline() != null)
            {
                return;
            }

            ComponentKey componentKey = ComponentKey
                            .fromString((String)pipelineDictionary.getOptional("ComponentHierarchyKey"));

            // 1. create new iterator for this slot
            SlotPageletAssignmentResolver resolver = new SlotPageletAssignmentResolver(slot.getParentPagelet(),
                            (PlaceholderStackRegistry)stackRegProvider.get());
            Iterator<RenderQueueElement> renderQueueIterator = resolver
                            .determineRenderQueue(slot, resolver.determinePlaceholdersFor(slot, componentKey))
                            .iterator();

            // 2. put into request
            request.putObject(RENDER_QUEUE_ITERATOR.concat(renderContextID), renderQueueIterator);

            // 3. process render queue (for start of a slot end tag)
            processRenderQueue(renderContextID, request, false);
        }
        else if(pageletAssignment != null)
        {
            @SuppressWarnings("unchecked")
            RenderEvent<Placeholder> placeholderEvent = (RenderEvent<Placeholder>)request
                            .getObject(PLACEHOLDER_PREPROCESS_EVENT.concat(renderContextID));

            if(placeholderEvent != null)
            { // placeholer is on open-tag
                // check if the pageletassignment is from the actual Placeholder
                if(!pageletAssignment.getTo().equals(placeholderEvent.getRenderEntity().getRenderObject()))
                {
                    renderEventMgr.fireRenderEvent(renderPlaceholderPostprocess(placeholderEvent));
                    request.putObject(PLACEHOLDER_PREPROCESS_EVENT.concat(renderContextID), null);
                    processRenderQueue(renderContextID, request, false);
                }
            }
            else
            {// When a placeholder is put into a slot (from inherited content
             // sharing environment) only the pageletassignment to the
             // placeholder is existing in the dictionary (on open-tag)
                if(pageletAssignment.getTo() instanceof Placeholder)
                {
                    processRenderQueue(renderContextID, request, false);//can be called in preprocess as we dont know if we are
                    // still in the same placeholder
                }
            }

        }
        else
        {
            @SuppressWarnings("unchecked")
            RenderEvent<Placeholder> placeholderEvent = (RenderEvent<Placeholder>)request
                            .getObject(PLACEHOLDER_PREPROCESS_EVENT.concat(renderContextID));
            if(placeholderEvent != null)
            {
                renderEventMgr.fireRenderEvent(renderPlaceholderPostprocess(placeholderEvent));
                request.putObject(PLACEHOLDER_PREPROCESS_EVENT.concat(renderContextID), null);
            }

            // process render queue (end of pagelet)
            // hideRest == true : finish all subsequent render events to get the render event pipeline into a clean state
            processRenderQueue(renderContextID, request, true);
        }

    }

    /**
     * Checks the render queue for overdue render events (e.g. placeholders) and processes them.
     * 
     * @param renderContextID
     *            the context ID
     * @param request
     *            caches the render queue for a given context ID
     * @param hideRest
     *            if true render rest of the render queue pending for this context
     */
    private void processRenderQueue(String renderContextID, Request request, boolean hideRest)
    {
        Date date = RenderUtils.getDate();
        Domain contentRepositoryDomain = cshProvider
                        .getContentRepositoryDomainByApplication(Request.getCurrent().getExecutionApplication());
        ApplicationBO applicationBO = currentApplicationBO.get();
        PageletModelRepository pageletModelRepository = (PageletModelRepository)applicationBO.getExtension(ApplicationBOPageletModelRepository.class);
        Iterator<RenderQueueElement> renderQueueIterator = getRenderQueueIterator(renderContextID, request);

        while(renderQueueIterator.hasNext())
        {
            RenderQueueElement rqe = renderQueueIterator.next();
            ContentEntryPoint<?> cep = rqe.getContentEntryPoint();
            @SuppressWarnings("unchecked")
            Iterator<? extends Assignment<Pagelet, ?>> pageletAssignments = ((ContentEntryPoint<Pagelet>)cep)
                            .getPageletAssignments(date, contentRepositoryDomain, pageletModelRepository).iterator();

            // check the pageletAssignments for cep if the are available Pagelets left that are not displayed yet
            // if yes we only render the cep and return -> no additional HTML for the cep followed by another Pagelet
            // will be written (render event of pagelet is fired when pagelet is processed in template renderer and
            // not when the template
            // tag for the cep is located in the dictionary
            if(pageletAssignments.hasNext() && !rqe.isHideContent() && !hideRest)
            {
                if(cep instanceof Placeholder)
                {
                    RenderEvent<Placeholder> placeholderPreprocessEvent = renderPlaceholderPreprocess(
                                    (Placeholder)cep);
                    renderEventMgr.fireRenderEvent(placeholderPreprocessEvent);
                    request.putObject(PLACEHOLDER_PREPROCESS_EVENT.concat(renderContextID),
                                    placeholderPreprocessEvent);
                }
                break;
            }

            if(cep instanceof Placeholder)
            {
                RenderEvent<Placeholder> placeholderPreprocessEvent = renderPlaceholderPreprocess(
                                (Placeholder)cep);
                renderEventMgr.fireRenderEvent(placeholderPreprocessEvent);
                renderEventMgr.fireRenderEvent(renderPlaceholderPostprocess(placeholderPreprocessEvent));
            }
        } // end while
    }

    private Iterator<RenderQueueElement> getRenderQueueIterator(String renderContextID, Request request)
    {
        @SuppressWarnings("unchecked")
        Optional<Iterator<RenderQueueElement>> renderQueueIterator = Optional
                        .ofNullable((Iterator<RenderQueueElement>)request
                                        .getObject(RENDER_QUEUE_ITERATOR.concat(renderContextID)));
        return renderQueueIterator.orElse(Collections.emptyIterator());
    }

    /**
     * Notify placeholder preprocess.
     *
     * @param placeholder the placeholder
     * @return RenderEvent
     */
    protected RenderEvent<Placeholder> renderPlaceholderPreprocess(Placeholder placeholder)
    {
        RenderEntity<Placeholder> renderEntity = new RenderEntity<>(uuidMgr.createUUIDString(), placeholder, null);
        RenderEvent<Placeholder> renderEvent = renderEventMgr.createRenderEvent(renderEntity,
                        RenderProcessState.PRE_RENDERING, null);

        return renderEvent;
    }

    /**
     * Notify placeholder postprocess.
     *
     * @param preprocessRenderEvent the preprocess render event
     * @return RenderEvent
     */
    protected RenderEvent<Placeholder> renderPlaceholderPostprocess(RenderEvent<Placeholder> preprocessRenderEvent)
    {
        RenderEvent<Placeholder> renderEvent = renderEventMgr.createRenderEvent(
                        preprocessRenderEvent.getRenderEntity(), RenderProcessState.POST_RENDERING, null);

        return renderEvent;
    }
}
