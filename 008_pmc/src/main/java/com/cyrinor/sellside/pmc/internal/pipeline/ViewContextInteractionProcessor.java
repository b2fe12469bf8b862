package com.cyrinor.sellside.pmc.internal.pipeline;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.pipeline.InteractionProcessor;
import com.cyrinor.beehive.core.internal.pipeline.InteractionProcessorException;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.rendering.RenderEntity;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.pmc.capi.rendering.RenderEventMgr;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.sellside.pmc.capi.rendering.systemmanaged.ApplicationBOLookupSystemManagedItem;
import com.cyrinor.sellside.pmc.internal.rendering.PipelineDictionaryProvider;
import com.cyrinor.sellside.pmc.internal.rendering.RenderModule;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.inject.Inject;

/**
 * Renders a view context. The view context is looked up by its ID as a system managed item of the current
 * application; the pagelet entry point pipeline of its context object relation provides the pagelet entry point
 * that is rendered.
 * 
 * @deprecated
 * @see com.cyrinor.sellside.pmc.internal.pipeline.PageEntryPointInteractionProcessor
 */
@Deprecated
public class ViewContextInteractionProcessor extends PageEntryPointInteractionProcessor implements InteractionProcessor
{
	private static final String ID = "ID";
	private static final String VIEW_CONTEXT = "ViewContext";
	private static final String PAGELET_ENTRY_POINT = "PageletEntryPoint";

	@Inject
	private UUIDGenerator uuidGen;

	@Inject
	private RenderEventMgr renderEventMgr;

	public ViewContextInteractionProcessor()
	{
		NamingMgr.injectMembers(this);
	}

	/**
	 * Begin execution of interaction.
	 * 
	 * @param pipelineDictionary dictionary with values and objects.
	 * @throws InteractionProcessorException if the view context or its pagelet entry point cannot be resolved
	 */
	@Override
	public void executeInteraction(PipelineDictionary pipelineDictionary) throws InteractionProcessorException
	{
		String id = getViewContextID(pipelineDictionary);
		if (id == null)
		{
			throw new InteractionProcessorException("Mandatory input parameter '" + ID
							+ "' not available in pipeline dictionary.");
		}

		Domain domain = getContentRepositoryDomain();
		ViewContext viewContext = lookupSystemManagedItem(id);
		if (viewContext == null)
		{
			throw new InteractionProcessorException("Cannot find view context: ViewContext[id=" + id +
							", domain=" + domain.getDomainName() + "]");
		}

		// check if view context is properly set up with a pipeline entry point defined
		ContextObjectRelation<?> cor = viewContext.getContextObjectRelation();
		if (cor.getPageletEntryPointPipeline() == null || cor.getPageletEntryPointPipeline().getReferencedName() == null)
		{
			throw new InteractionProcessorException(
							"Context object relation of view context does not define a pagelet entry point pipeline: '"
											+ viewContext.getContextObjectRelation() + "'.");
		}

		// create new working dictionary for pagelet entry point pipeline
		PipelineDictionary pageletEntryPointDictionary = new PipelineDictionaryImpl();
		
		// Add Rendering Context to the dictionary, so the other providers can use it.
		pageletEntryPointDictionary.put(VIEW_CONTEXT, viewContext);
		PipelineDictionaryProvider.INSTANCE.provide(RenderModule.ViewContext, pipelineDictionary,
						pageletEntryPointDictionary, getPageletModelRepository());
		
		
		PipelineDictionary result = getPageletEntryPointPipelineResult(cor, pageletEntryPointDictionary);

		// try to retrieve pagelet entry point from result
		Object obj = result.get(PAGELET_ENTRY_POINT);
		if (obj == null)
		{
			throw new InteractionProcessorException(
							"Could not find pagelet entry point for context object relation '" + id + "'.");
		}
		PageletEntryPoint pep = PageletEntryPoint.class.cast(obj);
		pageletEntryPointDictionary.put(PAGELET_ENTRY_POINT, pep);	

		// fire the pre-rendering event
		RenderEvent<ViewContext> renderEvent = renderPreprocess(viewContext);

		// execute pagelet deployment pipeline to render the view context
		// (enhance pipeline dictionary with provided pagelet entry point)
		super.executeInteraction(pageletEntryPointDictionary);

		// start render post process
		renderPostprocess(viewContext, renderEvent);
	}

	private RenderEvent<ViewContext> renderPreprocess(ViewContext vc)
	{
		Map<String, Object> entityContextData = new HashMap<String, Object>();
		RenderEntity<ViewContext> renderEntity = new RenderEntity<ViewContext>(uuidGen.createUUIDString(), vc,
						entityContextData);

		RenderEvent<ViewContext> renderEvent = renderEventMgr.createRenderEvent(renderEntity,
						RenderProcessState.PRE_RENDERING, null);
		renderEventMgr.fireRenderEvent(renderEvent);
		
		return renderEvent;
	}

	private void renderPostprocess(ViewContext vc, RenderEvent<ViewContext> preprocessRenderEvent)
	{
		RenderEvent<ViewContext> renderEvent = renderEventMgr.createRenderEvent(preprocessRenderEvent.getRenderEntity(),
						RenderProcessState.POST_RENDERING, null);
		renderEventMgr.fireRenderEvent(renderEvent);
	}
	
	private static String getViewContextID(PipelineDictionary pipelineDictionary)
	{
		String id = (String) pipelineDictionary.get(ID);
		return (id != null) ? id : (String) pipelineDictionary.get(ID.toLowerCase());
	}

	private PipelineDictionary getPageletEntryPointPipelineResult(ContextObjectRelation<?> contextObjectRelation,
					PipelineDictionary pipelineDictionary)
	{
		String[] sa = contextObjectRelation.getPageletEntryPointPipeline().getReferencedName().split("-");
		String pipeline = sa[0];
		String startNode = sa[1];

		Hashtable<Object, Object> parameters = new Hashtable<Object, Object>(pipelineDictionary);

		PipelineProcessor pipelineProcessor = (PipelineProcessor) NamingMgr.getManager(PipelineProcessor.class);
		PipelineResult result = pipelineProcessor.executePipeline(getExecutionApplication(), pipeline, startNode,
						parameters, null, true);

		if (result.hasFinishedWithException())
		{
			Logger.error(this, "An exception occured during execution of pagelet entry point pipeline  of "
							+ contextObjectRelation, result.getException());
		}

		return result.getPipelineDictionary();
	}
	
    private ViewContext lookupSystemManagedItem(String id)
    {
        ApplicationBO applicationBO = (ApplicationBO) AppContextUtil.getCurrentAppContext().getVariable("CurrentApplicationBO");
        ApplicationBOLookupSystemManagedItem ret = (ApplicationBOLookupSystemManagedItem) applicationBO.getExtension(ApplicationBOLookupSystemManagedItem.class);
        return (ViewContext)ret.getLookup(ViewContext.class).getSystemManagedItem(id);
    }
}
