package com.cyrinor.sellside.pmc.internal.rendering;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.template.AbstractTemplate;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;
import com.cyrinor.beehive.core.internal.template.TemplateURLComposition;
import com.cyrinor.beehive.core.internal.template.isml.CustomTag;
import com.cyrinor.beehive.emf.core.util.ResourceSetIdentifiableHelper;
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
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.rendering.RenderEntity;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.pmc.capi.rendering.RenderEventMgr;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;
import com.cyrinor.sellside.pmc.capi.CacheTimeProvider;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.rendering.pipeline.ApplicationBOPageletPipelineExecutor;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistryProvider;
import com.cyrinor.sellside.pmc.internal.rendering.cache.CacheKeywordProvider;
import com.cyrinor.sellside.pmc.internal.rendering.isml.AutoClosablePipelineDictionary;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;
import javax.servlet.jsp.PageContext;

public class SlotTag extends CustomTag
{

	private RenderEventMgr perfEventMgr;
	private UUIDGenerator uuidMgr;
	private PlaceholderStackRegistryProvider stackRegProvider;
	private ContentSharingProvider cshProvider;
	private PerformanceMgr performanceMgr;
	private CurrentApplicationBOProvider currentApplicationBO;
	private RemoteIncludeUrlProvider riURLProvider;
	private CacheTimeProvider cacheTimeProvider;

	/**
	 * Injects the dependencies
	 *
	 * @param currentApplicationBO
	 * @param performanceMgr
	 * @param cshProvider
	 * @param perfEventMgr
	 * @param uuidMgr
	 * @param stackRegProvider
	 * @param cacheTimeProvider
	 */
	@Inject
	public SlotTag(
					CurrentApplicationBOProvider currentApplicationBO,
					PerformanceMgr performanceMgr,
					ContentSharingProvider cshProvider,
					RenderEventMgr perfEventMgr,
					UUIDGenerator uuidMgr,
					PlaceholderStackRegistryProvider stackRegProvider,
					CacheTimeProvider cacheTimeProvider)
	{
		this.currentApplicationBO = currentApplicationBO;
		this.performanceMgr = performanceMgr;
		this.cshProvider = cshProvider;
		this.perfEventMgr = perfEventMgr;
		this.uuidMgr = uuidMgr;
		this.stackRegProvider = stackRegProvider;
		this.cacheTimeProvider = cacheTimeProvider;
		this.riURLProvider = new RemoteIncludeUrlProvider(currentApplicationBO);
	}

	/**
	 * Default constructor.
	 */
	@SuppressWarnings("javadoc")
	public SlotTag()
	{
		this((CurrentApplicationBOProvider)NamingMgr.getObjectGraph().getInstance(CurrentApplicationBOProvider.class),
						(PerformanceMgr)NamingMgr.getObjectGraph().getInstance(PerformanceMgr.class),
						(ContentSharingProvider)NamingMgr.getObjectGraph().getInstance(ContentSharingProvider.class),
						(RenderEventMgr)NamingMgr.getObjectGraph().getInstance(RenderEventMgr.class),
						(UUIDGenerator)NamingMgr.getObjectGraph().getInstance(UUIDGenerator.class),
						(PlaceholderStackRegistryProvider)NamingMgr.getObjectGraph().getInstance(PlaceholderStackRegistryProvider.class),
						(CacheTimeProvider)NamingMgr.getObjectGraph().getInstance(CacheTimeProvider.class));
	}

	@Override
	public void processOpenTag(PageContext pageContext, ServletResponse response, AbstractTemplate template, int line)
	{
		TemplateExecutionConfig context = TemplateURLComposition.getTemplateExecutionConfig();
		Request request = Request.getCurrent();
		// Extract default parameters
		PipelineDictionary slotParentPageletDictionary = request.getPipelineDictionary();
		Pagelet slotParentPagelet = (Pagelet)slotParentPageletDictionary.get("Pagelet");
		String slotName = (String)slotParentPageletDictionary.get("slot");
		if(null == slotParentPagelet)
		{
			Logger.warn(SlotTag.class,
							"ISSlot with slot=\"{}\" is used in template '{}', but ISSlot tag can only be used in pagelet rendering templates.",
							slotName, context.getTemplateName());
			return;
		}
		// determine the slot object
		Slot slot = getSubSlot(slotParentPagelet, slotName, context.getTemplateName());
		if(null == slot)
		{
			// invalid
			return;
		}
		// prepare default parameters
		Date date = RenderUtils.getDate();
		Optional<String> hierarchyKey = Optional.ofNullable((String)slotParentPageletDictionary.get("ComponentHierarchyKey"));
		ComponentKey key = ComponentKey.fromString(hierarchyKey);
		// currentDomain
		Domain executionSite = request.getExecutionSite();
		// currentApplication
		Application executionApplication = getExecutionApplication();
		// pageletModelRepository
		PageletModelRepository pageletModelRepository = getPageletModelRepository();
		// provide cache keywords
		CacheKeywordProvider.INSTANCE.provide(slot);
		
		final RenderEvent<Slot> preprocessRenderEvent = renderSlotPreprocess(slot, slotParentPagelet, pageContext, response, template, slotParentPageletDictionary);
		perfEventMgr.fireRenderEvent(preprocessRenderEvent);
		// execute
		try(AutoClosablePipelineDictionary slotDictionary = new AutoClosablePipelineDictionary(() -> {
			return context;
		})){
			// put default parameters like "Slot"
			slotDictionary.put("Slot", slot);
			// query for all service dictionary keys which have to be available in every template calling a slot
			PipelineDictionaryProvider.INSTANCE.provide(RenderModule.Slot, pageletModelRepository);
			// put default parameters from parent ISML
			hierarchyKey.ifPresent(hk -> slotDictionary.put("ComponentHierarchyKey", hk));
			slotDictionary.put("CurrentDomain", executionSite);
			slotDictionary.put("CurrentApplication", executionApplication);
			slotDictionary.put("Date", date);
			
			// get the SlotDefinition for the slot instance
			SlotDefinition slotDefinition = pageletModelRepository.getSlotDefinition(slot.getDefinitionQualifiedName());
			// get the slot pipeline
			Optional<Object> dynamicOrFilterSlot = Optional.ofNullable(slotDefinition.getPageletPipeline()).map(s -> s.getReferencedName());
			// preparing to determine the placeholder
			int upperBound = slotDefinition.getUpperBound();
			boolean multiple = slotDefinition.isMultiple();
			boolean remoteRendering = RenderUtils.isRemoteRenderingEnabled();
			SlotPageletAssignmentResolver resolver = new SlotPageletAssignmentResolver(slotParentPagelet, stackRegProvider.get());
			// set the cache keywords of the defined placeholders
			for (Placeholder placeholder : resolver.determinePlaceholdersFor(slot, key)) {
				CacheKeywordProvider.INSTANCE.provide(placeholder);
			}
			if(dynamicOrFilterSlot.isPresent())
			{
				if(!slotDefinition.isPageletAssignmentsEnabled())
				{
					// assignments are disabled: the pipeline delivers the pagelets directly
					Iterator<? extends Pagelet> pagelets = getPageletPipelineExecutor().getPagelets(slot, date);
					// iterate over each pagelet and render
					for(int i = 0; pagelets.hasNext() && RenderUtils.checkCounter(upperBound, multiple, i);  i++)
					{
						final Pagelet currentPagelet = pagelets.next();
						render(pageContext, response, template, slotParentPageletDictionary, slotParentPagelet, slot, slotDictionary, remoteRendering, currentPagelet, null);
					}
				}
				else
				{
					// assignments are enabled: the pipeline filters the slot assignments
					cacheTimeProvider.provide(slot, response, date, key, slotParentPagelet, pageletModelRepository);
					Iterator<? extends Assignment<Pagelet, ?>> pageletAssignments = getPageletPipelineExecutor().getPageletAssignments(resolver.getSlotAssignments(slot, getContentRepositoryDomainByCurrentApplication(), key, date, pageletModelRepository), slot, date);
					// iterate over each pagelet and render
					for(int i = 0; pageletAssignments.hasNext() && RenderUtils.checkCounter(upperBound, multiple, i);  i++)
					{
						final Pagelet currentPagelet;
						Assignment<Pagelet, ?> pageletAssignment = pageletAssignments.next();
						currentPagelet = pageletAssignment.getFrom();
						render(pageContext, response, template, slotParentPageletDictionary, slotParentPagelet, slot, slotDictionary, remoteRendering, currentPagelet, (PageletAssignment)PageletAssignment.class.cast(pageletAssignment));
					}				}
			}
			else
			{
				// no pipeline assigned to the slot: iterate the pagelet assignments of the slot and placeholders in render queue order
				cacheTimeProvider.provide(slot, response, date, key, slotParentPagelet, pageletModelRepository);
				int renderedAssignmentsCounter = 0;
				for(RenderQueueElement rqe : resolver.determineRenderQueue(slot, resolver.determinePlaceholdersFor(slot, key)))
				{
					final ContentEntryPoint<?> cep = rqe.getContentEntryPoint();
					RenderEvent<Placeholder> placeholderPreprocessEvent = null;
					if(cep instanceof Placeholder)
					{
						placeholderPreprocessEvent = renderPlaceholderPreprocess((Placeholder)cep);
						perfEventMgr.fireRenderEvent(placeholderPreprocessEvent);
					}
					if(!rqe.isHideContent())
					{
						final Domain contentRepositoryDomain = getContentRepositoryDomainByCurrentApplication();
						final Iterator<? extends Assignment<Pagelet, ?>> pageletAssignments = cep.getPageletAssignments(date, contentRepositoryDomain, pageletModelRepository).iterator();
						for(; pageletAssignments.hasNext() && RenderUtils.checkCounter(upperBound, multiple, renderedAssignmentsCounter); renderedAssignmentsCounter++)
						{
							final Assignment<Pagelet, ?> pageletAssignment = pageletAssignments.next();
							final Pagelet subPagelet = pageletAssignment.getFrom();
							render(pageContext, response, template, slotParentPageletDictionary, slotParentPagelet, slot, slotDictionary, remoteRendering, subPagelet, (PageletAssignment)PageletAssignment.class.cast(pageletAssignment));
						}
					}
					if(cep instanceof Placeholder)
					{
						perfEventMgr.fireRenderEvent(renderPlaceholderPostprocess((Placeholder)cep, placeholderPreprocessEvent));
					}
				}
			}
		} catch (Exception ex) {
			Logger.error(this, "Exception when rendering {}.", slot, ex);
		}
		final RenderEvent<Slot> postprocessRenderEventS = renderSlotPostprocess(slot, slotParentPagelet, pageContext, response, template, slotParentPageletDictionary, preprocessRenderEvent);
		perfEventMgr.fireRenderEvent(postprocessRenderEventS);
	}

	private void render(PageContext pageContext, ServletResponse response, AbstractTemplate template, PipelineDictionary slotParentPageletDictionary,
						Pagelet slotParentPagelet, Slot slot, AutoClosablePipelineDictionary slotDictionary, boolean remoteRendering, final Pagelet pagelet,
						PageletAssignment<? extends ContentEntryPoint<?>> assignment)
	{
		final RenderEvent<Pagelet> preprocessRenderEventP = renderPageletPreprocess(pagelet,
			slot, slotParentPagelet, assignment, pageContext,
			response, template, slotParentPageletDictionary);
		perfEventMgr.fireRenderEvent(preprocessRenderEventP);
		renderPagelet(pagelet, template, slot, assignment, slotDictionary,
			remoteRendering);
		final RenderEvent<Pagelet> postprocessRenderEventP = renderPageletPostprocess(pagelet, slot,
			slotParentPagelet, assignment, pageContext, response, template,
			slotParentPageletDictionary, preprocessRenderEventP);
		perfEventMgr.fireRenderEvent(postprocessRenderEventP);
	}

	/**
	 * @return {@link Domain} the content repository domain for the current
	 *         application.
	 */
	protected Domain getContentRepositoryDomainByCurrentApplication()
	{
		return cshProvider.getContentRepositoryDomainByApplication(Request.getCurrent().getExecutionApplication());
	}

	/**
	 * Renders a pagelet within a slot.
	 * <p>
	 * The following dictionary entries are supplied in a new pipeline dictionary:
	 * <dl>
	 * <dt>Pagelet:</dt>
	 * <dd>The pagelet to be rendered.
	 * <dt>Slot:</dt>
	 * <dd>The slot which lead to the pagelet to be rendered
	 * <dt>ComponentHierarchyKey:</dt>
	 * <dd>Taken from the current dictionary, if present.
	 * </dl>
	 * <p>
	 * If remote rendering is enabled, the pagelet is no container and the slot or pagelet definition
	 * demands a remote include, the pagelet is rendered by a remote include. Otherwise the render
	 * template of the pagelet definition is included locally.
	 *
	 * @param pagelet
	 *            The pagelet to be rendered.
	 * @param template
	 *            The used ISML template to perform the rendering.
	 * @param slot
	 *            The current slot where the pagelet was linked to.
	 * @param pageletAssignment
	 *            The assignment of the pagelet, or <code>null</code> if the pagelet came from a pipeline directly.
	 * @param current
	 *            The current dictionary.
	 * @param remoteRendering
	 *            Whether remote rendering is enabled.
	 */
	private void renderPagelet(final Pagelet pagelet, AbstractTemplate template, final Slot slot,
					final PageletAssignment<? extends ContentEntryPoint<?>> pageletAssignment, PipelineDictionary current, boolean remoteRendering)
	{
		
		// continue the execution
		try(AutoClosablePipelineDictionary pipelineDictionary = new AutoClosablePipelineDictionary())
		{
			//performance sensor
			try(RuntimeSensor sensor = performanceMgr.start("PAGELET",pagelet.getDefinitionQualifiedName())){
				Request request = Request.getCurrent();
				PageletModelRepository pmr = getPageletModelRepository();
				pipelineDictionary.put("Pagelet", pagelet);
				pipelineDictionary.put("Slot", slot);
				Optional<String> componentKey = Optional.ofNullable(current.get("ComponentHierarchyKey"));
				// provide domain dependent service values
				PipelineDictionaryProvider.INSTANCE.provide(RenderModule.Pagelet, getPageletModelRepository());
				componentKey.ifPresent(k -> pipelineDictionary.put("ComponentHierarchyKey", k));
				if(remoteRendering && !pmr.getPageletDefinition(pagelet.getDefinitionQualifiedName()).isContainer() &&
								(pmr.getSlotDefinition(slot.getDefinitionQualifiedName()).isRemoteInclude() ||
									pmr.getPageletDefinition(pagelet.getDefinitionQualifiedName()).isRemoteInclude()))
				{
					// The assignment must be NULL in case of a pagelet from a dynamic pipeline slot
					if(!pagelet.isTemplate())
					{
						pipelineDictionary.remove("ComponentHierarchyKey");
					}
					if(pageletAssignment != null)
					{
						template.processRemoteIncludeAutomatic(request.getServletResponse(), riURLProvider.getUrlString(pagelet, pageletAssignment),
										null, // no header
										null, // default cached
										null); // no dictionary properties
					}
					else
					{
						template.processRemoteIncludeAutomatic(request.getServletResponse(), riURLProvider.getUrlString(pagelet),
										null, // no header
										null, // default cached
										null); // no dictionary properties
					}
				}
				else
				{
					template.processLocalIncludeByServer(request.getServletResponse(), pmr.getPageletDefinition(pagelet.getDefinitionQualifiedName()).getRenderTemplate().getReferencedName(),
									null, // no header
									null); // no dictionary properties
				}
			}	
		}
		catch(Exception sx)
		{
			Logger.error(this, "Exception when rendering {} within {}.", pagelet, slot, sx);
		}
	}

	/**
	 * Renders preprocess of a slot.
	 * The slot rendering is surrounded by render event execution (start).
	 *
	 * @param slot The slot to be rendered.
	 * @param parentPagelet The parent pagelet to be rendered, when the slot is in a sub slot container.
	 * @param pageContext The current JSP page context.
	 * @param response The servlet response (JSP out).
	 * @param template The current template.
	 * @param dictionary The current pipeline dictionary.
	 * @return result The pre-rendering event for the slot.
	 */
	protected RenderEvent<Slot> renderSlotPreprocess(Slot slot, Pagelet parentPagelet, PageContext pageContext, ServletResponse response, AbstractTemplate template, PipelineDictionary dictionary)
	{
		RenderEntity<Slot> renderEntity = new RenderEntity<Slot>(uuidMgr.createUUIDString(), slot, null);
		RenderEvent<Slot> renderEvent = perfEventMgr.createRenderEvent(renderEntity, RenderProcessState.PRE_RENDERING, null);
		return renderEvent;
	}

	/**
	 * Renders postprocess of a slot.
	 *
	 * @param slot The slot to be rendered.
	 * @param parentPagelet The parent pagelet to be rendered, when the slot is in a sub slot container.
	 * @param pageContext The current JSP page context.
	 * @param response The servlet response (JSP out).
	 * @param template The current template.
	 * @param dictionary The current pipeline dictionary.
	 * @param preprocessRenderEvent The pre-rendering event for the slot.
	 * @return renderEvent The event sent to the render event manager.
	 */
	protected RenderEvent<Slot> renderSlotPostprocess(Slot slot, Pagelet parentPagelet, PageContext pageContext, ServletResponse response, AbstractTemplate template, PipelineDictionary dictionary, RenderEvent<Slot> preprocessRenderEvent)
	{
		RenderEvent<Slot> renderEvent = perfEventMgr.createRenderEvent(preprocessRenderEvent.getRenderEntity(), RenderProcessState.POST_RENDERING, null);
		return renderEvent;
	}

	/**
	 * Renders preprocess of a pagelet.
	 * The pagelet rendering is surrounded by render event execution (start).
	 *
	 * @param childPagelet The pagelet to be rendered
	 * @param slot The slot to be rendered.
	 * @param parentPagelet The parent pagelet to be rendered, when the slot is in a sub slot container.
	 * @param pageletAssignment The assignment of the pagelet, may be <code>null</code>.
	 * @param pageContext The current JSP page context.
	 * @param response The servlet response (JSP out).
	 * @param template The current template.
	 * @param dictionary The current pipeline dictionary.
	 * @return result The pre-rendering event for the pagelet.
	 */
	protected RenderEvent<Pagelet> renderPageletPreprocess(Pagelet childPagelet, Slot slot, Pagelet parentPagelet, Assignment<Pagelet, ?> pageletAssignment, PageContext pageContext, ServletResponse response, AbstractTemplate template, PipelineDictionary dictionary)
	{

		Map<String, Object> entityContextData = new HashMap<>();
		entityContextData.put("ParentPagelet", parentPagelet);
		entityContextData.put("PageletAssignment", pageletAssignment);
		entityContextData.put("Template", template);

		RenderEntity<Pagelet> renderEntity = new RenderEntity<Pagelet>(uuidMgr.createUUIDString(), childPagelet, entityContextData);

		Map<String, Object> eventContextData = new HashMap<>();
		eventContextData.put("Application", getExecutionApplication());
		eventContextData.put("PageletModelRepository", getPageletModelRepository());

		RenderEvent<Pagelet> renderEvent = perfEventMgr.createRenderEvent(renderEntity, RenderProcessState.PRE_RENDERING, eventContextData);
		return renderEvent;
	}

	/**
	 * Renders postprocess of a pagelet.
	 *
	 * @param childPagelet The pagelet to be rendered
	 * @param slot The slot to be rendered.
	 * @param parentPagelet The parent pagelet to be rendered, when the slot is in a sub slot container.
	 * @param pageletAssignment The assignment of the pagelet, may be <code>null</code>.
	 * @param pageContext The current JSP page context.
	 * @param response The servlet response (JSP out).
	 * @param template The current template.
	 * @param dictionary The current pipeline dictionary.
	 * @param preprocessRenderEvent The pre-rendering event for the pagelet.
	 * @return renderEvent The event sent to the render event manager.
	 */
	protected RenderEvent<Pagelet> renderPageletPostprocess(Pagelet childPagelet, Slot slot, Pagelet parentPagelet, Assignment<Pagelet, ?> pageletAssignment, PageContext pageContext, ServletResponse response, AbstractTemplate template, PipelineDictionary dictionary, RenderEvent<Pagelet> preprocessRenderEvent)
	{
		RenderEvent<Pagelet> renderEvent = perfEventMgr.createRenderEvent(preprocessRenderEvent.getRenderEntity(), RenderProcessState.POST_RENDERING, null);
		return renderEvent;
	}

	/**
	 * @return {@link Application} application the current application.
	 */
	protected Application getExecutionApplication()
	{
		Request request = Request.getCurrent();
		Application executionApplication = request.getExecutionApplication();
		return executionApplication;
	}

	/**
	 * @return the pagelet model repository of the current application.
	 */
	protected PageletModelRepository getPageletModelRepository()
	{
		ApplicationBO applicationBO = currentApplicationBO.get();
		PageletModelRepository pageletModelRepository = applicationBO.getExtension(ApplicationBOPageletModelRepository.class);
		return pageletModelRepository;
	}

	protected ApplicationBOPageletPipelineExecutor getPageletPipelineExecutor()
	{
		ApplicationBO applicationBO = currentApplicationBO.get();
		ApplicationBOPageletPipelineExecutor pageletPipelineExecutor = applicationBO.getExtension(ApplicationBOPageletPipelineExecutor.class);
		return pageletPipelineExecutor;
	}

	private Slot getSubSlot(Pagelet parentPagelet, String slotName, String ismlTemplateName) {
		String resourceSetId = ResourceSetIdentifiableHelper.INSTANCE.getResourceSetId(slotName);
		if (resourceSetId != null) {
			return parentPagelet.getSubSlot(slotName);
		} else {
			List<Slot> matchingSlots = new ArrayList<Slot>();
			Iterator<Slot> subSlotsIterator = parentPagelet.createSubSlotsIterator();
			while(subSlotsIterator.hasNext()) {
				Slot slot = subSlotsIterator.next();
				String relativeSlotName = ResourceSetIdentifiableHelper.INSTANCE.removeResourceSetId(slot.getDefinitionQualifiedName());
				if(relativeSlotName.equals(slotName)) {
					matchingSlots.add(slot);
				}				
			}
			if(matchingSlots.isEmpty()){
				return null;
			} else if (matchingSlots.size() == 1) {
				return matchingSlots.get(0);
			} else {
				StringBuilder sb = new StringBuilder("The slot attribute of the <isslot> tag in isml template ");
				sb.append("'" + ismlTemplateName + "' "); 
				sb.append(" is provided with the relative slot definition qualified name '" + slotName + "' "); 
				sb.append(" but the pagelet definition contains " + matchingSlots.size() + " matching absolute references. ");
				sb.append("Please provide with the appropriate absolute reference.");				
				throw new RuntimeException(sb.toString());
			}
		}
	}

	/**
	 * Renders preprocess of a placeholder.
	 *
	 * @param placeholder The placeholder
	 * @return result The pre-rendering event for the placeholder.
	 */
	protected RenderEvent<Placeholder> renderPlaceholderPreprocess(Placeholder placeholder)
	{
		final RenderEntity<Placeholder> renderEntity = new RenderEntity<Placeholder>(uuidMgr.createUUIDString(), placeholder, null);
		final RenderEvent<Placeholder> renderEvent = perfEventMgr.createRenderEvent(renderEntity, RenderProcessState.PRE_RENDERING, null);
		return renderEvent;
	}

	/**
	 * Renders postprocess of a placeholder.
	 *
	 * @param placeholder The placeholder.
	 * @param preprocessRenderEvent The pre-rendering event for the placeholder.
	 * @return renderEvent The event sent to the render event manager.
	 */
	protected RenderEvent<Placeholder> renderPlaceholderPostprocess(Placeholder placeholder, RenderEvent<Placeholder> preprocessRenderEvent)
	{
		final RenderEvent<Placeholder> renderEvent = perfEventMgr.createRenderEvent(preprocessRenderEvent.getRenderEntity(), RenderProcessState.POST_RENDERING, null);
		return renderEvent;
	}
}
