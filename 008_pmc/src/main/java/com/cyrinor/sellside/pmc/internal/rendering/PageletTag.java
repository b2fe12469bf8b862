package com.cyrinor.sellside.pmc.internal.rendering;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.template.AbstractTemplate;
import com.cyrinor.beehive.core.internal.template.isml.CustomTag;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.rendering.RenderEntity;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.pmc.capi.rendering.RenderEventMgr;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;
import com.cyrinor.sellside.pmc.capi.CacheTimeProvider;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.internal.rendering.cache.CacheKeywordProvider;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.jsp.PageContext;

/**
 * Custom pagelet render tag.
 */
public class PageletTag extends CustomTag
{
	private static final String PAGELET_ATTRIBUTE = "Pagelet"; //$NON-NLS-1$
	private static final String PAGELET_ASSIGNMENT_ATTRIBUTE = "PageletAssignment"; //$NON-NLS-1$

	@Inject
	private UUIDGenerator uuidGen;

	@Inject
	private RenderEventMgr renderEventMgr;

	@Inject
	private PerformanceMgr performanceMgr;

	@Inject
	private CurrentApplicationBOProvider currentApplicationBO;

	@Inject
	private CacheTimeProvider cacheTimeProvider;

	private RemoteIncludeUrlProvider riURLProvider;

	/**
	 * Constructor.
	 */
	public PageletTag()
	{
		super();
		NamingMgr.injectMembers(this);
		riURLProvider = new RemoteIncludeUrlProvider(this.currentApplicationBO);
	}

	/**
	 * Process pagelet tag.
	 * 
	 * @param pageContext
	 * @param response
	 * @param template
	 * @param line
	 * @throws IOException
	 * @throws ServletException
	 * @see com.cyrinor.beehive.core.internal.template.isml.CustomTag#processOpenTag(PageContext, ServletResponse,
	 *          AbstractTemplate, int)
	 */
	@Override
	public void processOpenTag(PageContext pageContext, ServletResponse response, AbstractTemplate template, int line)
					throws IOException, ServletException
	{
		final Request request = Request.getCurrent();
		final PipelineDictionary pipelineDictionary = request.getPipelineDictionary();

		/*
		 * The pagelet is either in the pipeline dictionary itself or taken from a PageletAssignment.
		 */
		Pagelet pagelet = (Pagelet) pipelineDictionary.getOptional(PAGELET_ATTRIBUTE);
		@SuppressWarnings("unchecked") // the dictionary holds untyped values
		PageletAssignment<ContentEntryPoint<?>> pageletAssignment = (PageletAssignment<ContentEntryPoint<?>>) pipelineDictionary
						.getOptional(PAGELET_ASSIGNMENT_ATTRIBUTE);

		if (pagelet == null && pageletAssignment == null)
		{
			throw new IllegalArgumentException("No entry with key 'Pagelet' or 'PageletAssignment' is available in pipeline dictionary!"); //$NON-NLS-1$
		}
		if (pagelet == null && pageletAssignment != null)
		{
			pagelet = (Pagelet) pageletAssignment.getFrom();
		}

		CacheKeywordProvider.INSTANCE.provide(pagelet);

		if (pageletAssignment != null)
		{
			cacheTimeProvider.provide(pageletAssignment, response, new Date());
		}
		else
		{
			cacheTimeProvider.provide(pagelet, response, new Date());
		}

		// 1 create and fire pre-rendering render event
		final RenderEvent<Pagelet> preprocessRenderEventP = renderPageletPreprocess(pagelet, pageletAssignment, template);
		this.renderEventMgr.fireRenderEvent(preprocessRenderEventP);

		// 2 pagelet content rendering
		renderPagelet(pagelet, template, pipelineDictionary);

		// 3 create and fire post-rendering render event
		final RenderEvent<Pagelet> postprocessRenderEventP = renderPageletPostprocess(preprocessRenderEventP);
		this.renderEventMgr.fireRenderEvent(postprocessRenderEventP);
	}

	/**
	 * Build pre-rendering RenderEvent and return it back.
	 * 
	 * @param pagelet
	 *            pagelet being processed.
	 * @param pageletAssignment
	 *            PageletAssignment to handle.
	 * @param template
	 *            template data
	 * @return preprocess RenderEvent data
	 */
	protected RenderEvent<Pagelet> renderPageletPreprocess(Pagelet pagelet, PageletAssignment<?> pageletAssignment, AbstractTemplate template)
	{
		// create render entity with context data
		final Map<String, Object> insideRenderEntityContextData = new HashMap<String, Object>();
		insideRenderEntityContextData.put(PAGELET_ATTRIBUTE, pagelet);
		if (pageletAssignment != null)
		{
			insideRenderEntityContextData.put(PAGELET_ASSIGNMENT_ATTRIBUTE, pageletAssignment);
		}
		insideRenderEntityContextData.put("Template", template); //$NON-NLS-1$
		final RenderEntity<Pagelet> renderEntity = new RenderEntity<Pagelet>(uuidGen.createUUIDString(), pagelet, insideRenderEntityContextData);

		// create render event with context data
		final Map<String, Object> renderEventContextData = new HashMap<String, Object>();
		renderEventContextData.put("Application", getExecutionApplication()); //$NON-NLS-1$
		renderEventContextData.put("PageletModelRepository", getPageletModelRepository()); //$NON-NLS-1$
		RenderEvent<Pagelet> renderEvent = renderEventMgr.createRenderEvent(renderEntity, RenderProcessState.PRE_RENDERING, renderEventContextData);
		return renderEvent;
	}

	/**
	 * Build post-rendering RenderEvent and return it back.
	 * 
	 * @param preprocessRenderEvent
	 *            RenderEvent from pre-rendering stage.
	 * @return postprocess RenderEvent data
	 */
	protected RenderEvent<Pagelet> renderPageletPostprocess(RenderEvent<Pagelet> preprocessRenderEvent)
	{
		final RenderEvent<Pagelet> renderEvent = renderEventMgr.createRenderEvent(preprocessRenderEvent.getRenderEntity(),
						RenderProcessState.POST_RENDERING, null);
		return renderEvent;
	}

	/**
	 * Render pagelet.
	 * 
	 * @param pagelet
	 *            pagelet to be rendered
	 * @param template
	 *            template data
	 * @param pipelineDictionary
	 *            pipeline dictionary
	 */
	private void renderPagelet(Pagelet pagelet, AbstractTemplate template, PipelineDictionary pipelineDictionary)
	{
		// start performance measurement
		final RuntimeSensor sensor = this.performanceMgr.start("PAGELET", pagelet.getDefinitionQualifiedName()); //$NON-NLS-1$
		try
		{
			final Request request = Request.getCurrent();

			final PageletModelRepository pmr = getPageletModelRepository();

			// add pagelet to target dictionary
			pipelineDictionary.put(PAGELET_ATTRIBUTE, pagelet);

			final RenderModule renderModule = RenderModule.Pagelet;

			// copy content to the dictionary next to the current one
			PipelineDictionaryProvider.INSTANCE.provide(renderModule,
							PipelineDictionaries.INSTANCE.getNextToCurrentDictionary(),
							pipelineDictionary, pmr);

			// process local or remote include automatic
			if (!pmr.getPageletDefinition(pagelet.getDefinitionQualifiedName()).isContainer()
							&& pmr.getPageletDefinition(pagelet.getDefinitionQualifiedName()).isRemoteInclude())
			{
				template.processRemoteIncludeAutomatic(request.getServletResponse(), this.riURLProvider.getUrlString(pagelet), null, null, null);
			}
			else
			{
				// containers and pagelets without remote include are included locally
				template.processLocalIncludeByServer(request.getServletResponse(), pmr.getPageletDefinition(pagelet.getDefinitionQualifiedName())
								.getRenderTemplate().getReferencedName(), null, null);
			}
		}
		catch (ServletException sx)
		{
			// log the rendering failure and continue
			Logger.error(this, "Exception when rendering " + pagelet + ".", sx); //$NON-NLS-1$ //$NON-NLS-2$
		}
		finally
		{
			// finish performance measurement
			this.performanceMgr.finish(sensor);
		}
	}

	/**
	 * @return the execution application of the current request
	 */
	protected Application getExecutionApplication()
	{
		final Application executionApplication = Request.getCurrent().getExecutionApplication();
		return executionApplication;
	}

	/**
	 * @return PageletModelRepository
	 */
	protected PageletModelRepository getPageletModelRepository()
	{
		final ApplicationBO applicationBO = this.currentApplicationBO.get();
		final PageletModelRepository pageletModelRepository = applicationBO
						.getExtension(ApplicationBOPageletModelRepository.class);
		return pageletModelRepository;
	}
}
