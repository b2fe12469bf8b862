/*
 * Renders a remotely requested pagelet as a template interaction. It first registers the pagelet
 * model repository for the remote-pagelet render module. It then sets cache time on the response
 * and cache keywords, based on which of the assignment, pagelet and slot entries the dictionary
 * holds. Next it makes sure a template context exists. Finally it wraps the superclass template
 * execution in pre-rendering and post-rendering remote render events that share one render entity.
 */
package com.cyrinor.sellside.pmc.internal.pipeline;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.pipeline.InteractionProcessorException;
import com.cyrinor.beehive.core.internal.pipeline.TemplateInteractionProcessor;
import com.cyrinor.beehive.core.internal.template.ISMLTemplateContextFactory;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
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
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistryProvider;
import com.cyrinor.sellside.pmc.internal.rendering.ComponentKey;
import com.cyrinor.sellside.pmc.internal.rendering.PipelineDictionaryProvider;
import com.cyrinor.sellside.pmc.internal.rendering.RenderModule;
import com.cyrinor.sellside.pmc.internal.rendering.RenderUtils;
import com.cyrinor.sellside.pmc.internal.rendering.SlotPageletAssignmentResolver;
import com.cyrinor.sellside.pmc.internal.rendering.cache.CacheKeywordProvider;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class RemotePageletInteractionProcessor extends TemplateInteractionProcessor
{
	/**
	 * Pipeline dictionary keys; in both caching branches an assignment entry takes precedence over
	 * a pagelet entry.
	 */
	private static final String PAGELET_ASSIGNMENT_KEY = "PageletAssignment";
	private static final String PAGELET_KEY = "Pagelet";
	private static final String SLOT_KEY = "Slot";

	@Inject
	private UUIDGenerator uuidGen;

	@Inject
	private RenderEventMgr renderEventMgr;

	/**
	 * Supplies the placeholder stack registry that the slot resolver needs to find the
	 * placeholders a slot is filled from.
	 */
	@Inject
	private PlaceholderStackRegistryProvider stackReg;

	@Inject
	private CacheTimeProvider cacheTimeProvider;

	public RemotePageletInteractionProcessor()
	{
		// Fills the @Inject fields here, so they are set before executeInteraction uses them.
		NamingMgr.injectMembers(this);
	}

	@Override
	public void executeInteraction(PipelineDictionary aPipelineDictionary) throws InteractionProcessorException
	{
		// Add Rendering Context to the dictionary, so the other providers can use it.
		PipelineDictionaryProvider.INSTANCE.provide(RenderModule.RemotePagelet, getPageletModelRepository());

		//
		// assignment and caching
		//
		if (aPipelineDictionary.containsKey(PAGELET_ASSIGNMENT_KEY))
		{
			// Unchecked cast; a value of another type stored under this key fails here with a
			// ClassCastException.
			PageletAssignment<ContentEntryPoint<?>> pageletAssignment = (PageletAssignment<ContentEntryPoint<?>>) aPipelineDictionary
							.get(PAGELET_ASSIGNMENT_KEY);

			// Cache time is computed from the assignment for the current response at the current
			// render date.
			cacheTimeProvider.provide(pageletAssignment, Request.getCurrent().getServletResponse(), RenderUtils.getDate());
		}
		else if (aPipelineDictionary.containsKey(PAGELET_KEY))
		{
			Pagelet pagelet = (Pagelet) aPipelineDictionary.get(PAGELET_KEY);
			cacheTimeProvider.provide(pagelet, Request.getCurrent().getServletResponse(), RenderUtils.getDate());
		}

		// Repeats the assignment-or-pagelet choice and additionally registers cache keywords; for
		// an assignment the keyword source is its target entry point.
		if (aPipelineDictionary.containsKey(PAGELET_ASSIGNMENT_KEY))
		{
			PageletAssignment<ContentEntryPoint<?>> pageletAssignment = (PageletAssignment<ContentEntryPoint<?>>) aPipelineDictionary
							.get(PAGELET_ASSIGNMENT_KEY);
			cacheTimeProvider.provide(pageletAssignment, Request.getCurrent().getServletResponse(), RenderUtils.getDate());
			CacheKeywordProvider.INSTANCE.provide(pageletAssignment.getTo());
		}
		else if (aPipelineDictionary.containsKey(PAGELET_KEY))
		{
			Pagelet pagelet = (Pagelet) aPipelineDictionary.get(PAGELET_KEY);
			cacheTimeProvider.provide(pagelet, Request.getCurrent().getServletResponse(), RenderUtils.getDate());

			// in case of Slot keyword, all involved keywords will be bundled into one cache tag
			// so that if any involved keyword changes, the cache will be invalidated for this slot in any case
			if (aPipelineDictionary.containsKey(SLOT_KEY))
			{
				// The slot is passed as a ContentEntryPoint so it gets its own keyword alongside
				// those of its placeholders.
				Slot slot = (Slot) aPipelineDictionary.get(SLOT_KEY);
				CacheKeywordProvider.INSTANCE.provide((ContentEntryPoint<?>) slot);
				// The resolver combines the rendered pagelet with the current placeholder stack to
				// find the placeholders that feed this slot.
				SlotPageletAssignmentResolver resolver = new SlotPageletAssignmentResolver(pagelet, stackReg.get());

				// The hierarchy key string from the dictionary identifies where the component
				// sits, and the resolver uses it to pick placeholders.
				String hierarchyKey = (String) aPipelineDictionary.get("ComponentHierarchyKey");
				ComponentKey componentKey = ComponentKey.fromString(hierarchyKey);

				// Each resolved placeholder adds its keyword, so a change to any of them
				// invalidates the slot's cached output.
				for (Placeholder placeholder : resolver.determinePlaceholdersFor(slot, componentKey))
				{
					CacheKeywordProvider.INSTANCE.provide(placeholder);
				}
			}
			else
			{
				// Without a slot, the pagelet alone determines the cache keyword.
				CacheKeywordProvider.INSTANCE.provide(pagelet);
			}

		}

		Pagelet pagelet = (Pagelet) aPipelineDictionary.get(PAGELET_KEY);
		Request fwRequest = Request.getCurrent();
		final AppContext appContext = AppContextUtil.getCurrentAppContext();
		// A template context is created only if none is registered yet, so an existing context
		// from an enclosing render is reused.
		if (appContext.getVariable("CurrentTemplateContext") == null)
		{
			ISMLTemplateContextFactory tcf = (ISMLTemplateContextFactory) appContext.getVariable("ISMLTemplateContextFactory");
			tcf.create(appContext, fwRequest.getServletRequest(), fwRequest.getServletResponse(), fwRequest.getServletRequest()
							.getServletContext());
		}
		TemplateExecutionConfig context = new TemplateExecutionConfig(true);

		// The render entity carries the pagelet and, when present, its assignment, so render event
		// listeners can reach both.
		Map<String, Object> entityContextData = new HashMap<String, Object>();
		entityContextData.put(PAGELET_KEY, pagelet);
		if (aPipelineDictionary.containsKey(PAGELET_ASSIGNMENT_KEY))
		{
			entityContextData.put(PAGELET_ASSIGNMENT_KEY, aPipelineDictionary.get(PAGELET_ASSIGNMENT_KEY));
		}
		// Each call gets a fresh UUID, giving this render its own entity identity.
		RenderEntity<Pagelet> renderEntity = new RenderEntity<Pagelet>(uuidGen.createUUIDString(), pagelet, entityContextData);

		Map<String, Object> eventContextData = new HashMap<String, Object>();
		// Only the pre-rendering event receives the application and model repository as context
		// data.
		eventContextData.put("Application", getExecutionApplication());
		eventContextData.put("PageletModelRepository", getPageletModelRepository());
		RenderEvent<Pagelet> preprocessRenderEvent = renderEventMgr
						.createRenderEvent(renderEntity, RenderProcessState.PRE_RENDERING, eventContextData);
		renderEventMgr.fireRemoteRenderEvent(preprocessRenderEvent);

		// The actual template rendering runs between the two events, so post-rendering listeners
		// see a finished render.
		super.executeInteraction(aPipelineDictionary, context);

		// Reusing the entity from the pre-rendering event lets listeners match both events; this
		// event carries no context data.
		RenderEvent<Pagelet> postprocessRenderEvent = renderEventMgr.createRenderEvent(preprocessRenderEvent.getRenderEntity(),
						RenderProcessState.POST_RENDERING, null);
		renderEventMgr.fireRemoteRenderEvent(postprocessRenderEvent);
	}

	protected Application getExecutionApplication()
	{
		Application executionApplication = Request.getCurrent().getExecutionApplication();
		return executionApplication;
	}

	protected PageletModelRepository getPageletModelRepository()
	{
		// Relies on the "CurrentApplicationBO" variable in the current app context; the repository
		// is that object's ApplicationBOPageletModelRepository extension.
		ApplicationBO applicationBO = (ApplicationBO) AppContextUtil.getCurrentAppContext().getVariable("CurrentApplicationBO");
		PageletModelRepository pageletModelRepository = (PageletModelRepository) applicationBO
						.getExtension(ApplicationBOPageletModelRepository.class);
		return pageletModelRepository;
	}

}
