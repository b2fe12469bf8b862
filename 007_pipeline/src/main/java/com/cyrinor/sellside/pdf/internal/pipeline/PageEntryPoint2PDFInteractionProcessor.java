/*
 * Turns a page entry point into a downloadable PDF during a pipeline interaction.
 * executeInteraction finds the entry point from the pipeline dictionary and checks that it has a
 * page entry point definition and that a PDF renderer adapter exists. It then sets cache headers
 * and takes the first visible pagelet assignment. That pagelet's template is rendered on a pooled
 * thread by TemplateCallable, inside a temporary request, while the caller blocks on the result.
 * The rendered content goes to the first configured renderer, and the PDF bytes are written to the
 * current servlet response with an attachment header and a signed personalization group header.
 */
package com.cyrinor.sellside.pdf.internal.pipeline;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.SecurePGIDEncoder;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.internal.pipeline.InteractionProcessor;
import com.cyrinor.beehive.core.internal.pipeline.InteractionProcessorException;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.template.ISMLTemplateContextFactory;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;
import com.cyrinor.beehive.isml.capi.ISMLTemplateContext;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pdf.capi.PDFRenderer;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPointMgr;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.internal.rendering.PipelineDictionaryProvider;
import com.cyrinor.sellside.pmc.internal.rendering.RenderModule;
import com.cyrinor.sellside.pmc.internal.rendering.RenderUtils;
import com.cyrinor.sellside.pmc.internal.rendering.cache.CacheTimeProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.servlet.ServletException;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class PageEntryPoint2PDFInteractionProcessor.
 * This interaction processor will stream the PDF document for the entire page
 */
public class PageEntryPoint2PDFInteractionProcessor implements InteractionProcessor
{
    /**
     * Pipeline dictionary input parameter: ID
     * (fallback page entry point ID).
     */
    private static final String ID = "ID";

    /**
     * Pipeline dictionary input parameter: PageletEntryPoint
     * (the page entry point).
     */
    protected static final String PAGELET_ENTRY_POINT =
                    "PageletEntryPoint";

    /**
     * Pipeline dictionary input parameter: PageletEntryPointUUID
     * (the page entry point UUID).
     */
    private static final String PAGELET_ENTRY_POINT_UUID =
                    "PageletEntryPointUUID";

    /**
     * Pipeline dictionary input parameter: PageletEntryPointID
     * (the page entry point ID).
     */
    private static final String PAGELET_ENTRY_POINT_ID =
                    "PageletEntryPointID";

    /**
     * The pool to which the template rendering callables are submitted.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Find the <code>PageletEntryPoint</code> which is selected by any key in the pipeline dictionary.
     *
     * @param pipelineDictionary
     *            pipeline dictionary which might contain any input parameter to
     *            find the pagelet entry point.
     *
     * @return <code>PageletEntryPoint</code> if found or <code>null</code>.
     */
    protected PageletEntryPoint getPageletEntryPoint(PipelineDictionary pipelineDictionary)
    {
        // 1. option: page entry point itself (@pipelet input)
        if(pipelineDictionary.containsKey(PAGELET_ENTRY_POINT))
        {
            // The first matching key wins. Only key presence is tested, so a PageletEntryPoint key
            // holding null also returns null here and skips the UUID and ID lookups.
            return (PageletEntryPoint)pipelineDictionary.get(PAGELET_ENTRY_POINT);
        }

        // get entry point manager
        PageletEntryPointMgr pepMgr =
                        (PageletEntryPointMgr)NamingMgr.getManager(PageletEntryPointMgr.class);

        // 2. option: page entry point UUID
        if(pipelineDictionary.containsKey(PAGELET_ENTRY_POINT_UUID))
        {
            // The UUID lookup passes no domain, unlike the ID lookup below, which is scoped to the
            // content repository domain.
            String uuid = (String)pipelineDictionary.get(PAGELET_ENTRY_POINT_UUID);
            return pepMgr.getPageletEntryPoint(uuid);
        }

        // 3. option: page entry point id
        String id = null;
        // Precedence is PageletEntryPointID, then ID, then lowercase id. For example, a dictionary
        // with ID="home" and id="x" resolves "home".
        if(pipelineDictionary.containsKey(PAGELET_ENTRY_POINT_ID))
        {
            id = (String)pipelineDictionary.get(PAGELET_ENTRY_POINT_ID);
        }

        // 4./5. fallback id param
        else if(pipelineDictionary.containsKey(ID))
        {
            id = (String)pipelineDictionary.get(ID);
        }
        else if(pipelineDictionary.containsKey("id"))
        {
            id = (String)pipelineDictionary.get("id");
        }

        // if id was set, query entry point manager
        if(id != null)
        {
            // The ID is resolved within the content repository domain of the current execution
            // application.
            return pepMgr.getPageletEntryPointByID(
                            getContentRepositoryDomain(), id);
        }
        else
        {
            // None of the five keys is present; executeInteraction turns this null into an
            // InteractionProcessorException.
            return null;
        }
    }

    /**
     * Gets the content repository domain. (of the Current/ExecutionApplication)
     *
     * @return the content repository domain
     */
    private Domain getContentRepositoryDomain()
    {
        // The domain is derived from Request.getCurrent(), so this must run on the thread that
        // serves the request; executeInteraction calls it there.
        ContentSharingProvider contentSharingProvider = (ContentSharingProvider)NamingMgr.getProvider(ContentSharingProvider.class);
        return contentSharingProvider.getContentRepositoryDomainByApplication(getExecutionApplication());
    }

    /**
     * Gets the execution site.
     *
     * @return the execution site
     */
    private Domain getExecutionSite()
    {
        // When called from TemplateCallable this reads the current request of the worker thread,
        // not the captured originalRequest.
        return Request.getCurrent().getExecutionSite();
    }

    /**
     * Gets the execution application.
     *
     * @return the execution application
     */
    private Application getExecutionApplication()
    {
        // As above, this reads whichever request is current on the calling thread.
        return Request.getCurrent().getExecutionApplication();
    }

    /**
     * Gets the pdf renderer services.
     *
     * @return the pdf renderer
     */
    public Collection<PDFRenderer> getPdfRenderer()
    {
        // Adapters come from the service configuration repository of the current application BO.
        // The result is validated by checkRenderService, and its first element is used for
        // rendering.
        ServiceConfigurationBORepository repository = getServiceConfigurationRepository();
        return repository.getServiceAdapters(PDFRenderer.class);
    }

    /**
     * Check the render service
     *
     * @param renderer the PDF renderer services
     */
    public void checkRenderService(Collection<PDFRenderer> renderer) throws InteractionProcessorException
    {
      // noAdapter stays true only while every element seen so far is null. For example, [null, r]
      // ends false and passes, while [null, null] ends true and throws.
      boolean noAdapter = true;

      // A null or empty collection is reported as a missing service; a non-empty collection of
      // only nulls is reported as a missing adapter.
      if (renderer != null && !renderer.isEmpty())
      {
          for (PDFRenderer aPDFrenderer : renderer)
          {
        	  noAdapter = aPDFrenderer==null && noAdapter;
          }
          if (noAdapter)
          {
        	  throw new InteractionProcessorException("PDF Renderer service adapter is not set.");
          }          
      }
      else
      {
    	  throw new InteractionProcessorException("PDF Renderer service not found.");
      }
    }
    
    /**
     * {@inheritDoc}
     */
    public void executeInteraction(PipelineDictionary pipelineDictionary)
                    throws InteractionProcessorException
    {
        try
        {
            // --- check input parameters
            PageletEntryPoint pageEntryPoint = getPageletEntryPoint(pipelineDictionary);

            // Entry point resolution failed for every supported dictionary key.
            if(pageEntryPoint == null)
            {
                throw new InteractionProcessorException(
                                "Could not find page entry point");
            }
            else
            {
                // check content entry point definition
                ContentEntryPointDefinition cepd = pageEntryPoint.getContentEntryPointDefinition();

                // Only page entry point definitions are accepted; other content entry point
                // definitions are rejected with their qualified name.
                if(!(cepd instanceof PageEntryPointDefinition))
                {
                    throw new InteractionProcessorException(
                                    "Model element is not of type 'PageEntryPointDefinition': "
                                                    + cepd.getQualifiedName());
                }
            }
            
            // check PDF renderer service
          	Collection<PDFRenderer> pdfrenderer = getPdfRenderer();
        	// Renderer availability is checked before any header is set, so a missing renderer
        	// fails before the response is touched.
        	checkRenderService(pdfrenderer);

            // --- obtain current request
            Request request = Request.getCurrent();
            ServletResponse response = request.getServletResponse();
            // One date is used for the cache headers and the assignment visibility, and is passed
            // to the template as "Date", so all three agree on the same instant.
            Date date = RenderUtils.getDate();

            // set the cache headers
            ApplicationBO applicationBO = (ApplicationBO)AppContextUtil.getCurrentAppContext().getVariable("CurrentApplicationBO");
            // This repository is shared by the cache time provider, the assignment lookup and both
            // dictionary provider calls in the callable.
            PageletModelRepository pageletModelRepository = applicationBO.getExtension(ApplicationBOPageletModelRepository.class);

            // Cache headers are written to the response before any content.
            CacheTimeProvider.INSTANCE.provide(pageEntryPoint, request
                            .getServletResponse(), date, pageletModelRepository);

            // obtain assignments at entry point

            Iterator<PageletAssignment<PageletEntryPoint>> assignments =
                pageEntryPoint.getPageletAssignments(date, getContentRepositoryDomain(), pageletModelRepository).iterator();
            // No pagelet is assigned and visible at the chosen date.
            if(!assignments.hasNext())
            {
                throw new InteractionProcessorException(
                                "There is currently no pagelet visible at page entry point: "
                                                + pageEntryPoint);
            }

            // Only the first assignment returned is rendered; any further ones are ignored.
            PageletAssignment<PageletEntryPoint> assignment = null;

            try
            {
                // The finally block releases the iterator through ORMHelper whether or not next()
                // succeeds.
                assignment = assignments.next();
            }
            finally
            {

                // close iterator
                ORMHelper.closeIterator(assignments);
            }

            LocaleMgr localeMgr = (LocaleMgr)NamingMgr.getManager(LocaleMgr.class);




            // prepare template for rendering
            String webpageContent = "";
			// Rendering runs on a pooled thread, so the temporary request and app context are set
			// up and removed there rather than on the calling thread. future.get() blocks until
			// rendering ends, which keeps the interaction synchronous.
			try
			{
				TemplateCallable callable = new TemplateCallable(pageEntryPoint, localeMgr, pipelineDictionary , assignment, date, request, pageletModelRepository);
				Future<ServletResponse> future = executorService.submit(callable);
				ServletResponse fwResponse = future.get();
				webpageContent = fwResponse.getContent();
			}
			catch (InterruptedException | ExecutionException e )
			{
				// A RuntimeException thrown by TemplateCallable.call() arrives here wrapped in an
				// ExecutionException and is rethrown as an InteractionProcessorException.
				throw new InteractionProcessorException(
						"Error while getting template render result.", e);
			}

			// After checkRenderService the collection is non-empty, so this branch is taken; only
			// the first renderer in iteration order is used.
			Iterator<PDFRenderer> iteratorPDFRenderers = pdfrenderer.iterator();
            if (iteratorPDFRenderers.hasNext())
            {
                PDFRenderer aPDFrenderer = iteratorPDFRenderers.next();
                OutputStream pdfOutputStream = aPDFrenderer.createPDF(webpageContent);

                // The PDF stream is read as a ByteArrayOutputStream, so the whole document is in
                // memory and its length is known before the headers are set.
                byte[] bytes = (((ByteArrayOutputStream)pdfOutputStream)).toByteArray();                
                response.setContentLength(bytes.length);
                // The generic binary type, together with the attachment disposition, makes the
                // client download rather than display the document.
                response.setContentType("application/octet-stream");

                // build Content Disposition header from DefaultFileName (pipelet parameter)
                String FileName = (String)pipelineDictionary.get("DefaultFileName");
                // A null, empty or whitespace-only DefaultFileName falls back to a fixed default
                // file name.
                if(StringUtils.isBlank(FileName))
                {
                	response.addHeader("Content-Disposition", "attachment; filename=\""+ "CyrinorWebsite.pdf" +"\"" );
                }
                else
                {
                	// The check is case-insensitive. For example, "Report" becomes "Report.pdf",
                	// while "Report.PDF" is left unchanged.
                	if(!StringUtils.endsWithIgnoreCase(FileName, ".pdf"))
                	{
                		FileName = FileName + ".pdf";
                	}
                	response.addHeader("Content-Disposition", "attachment; filename=\""+ FileName +"\"" );                	
                }
                
                // Set SecurePGID
                setSecurePGIDHeader(response, request.getSession());

                // stream data
                response.getOutputStream().write(bytes);                

                // finish response
                response.getOutputStream().flush();
                // The stream is flushed, then closed, so nothing further is written to this
                // response.
                response.getOutputStream().close();
            }

        }
        catch(IOException iox)
        {
            // Covers IOExceptions from building the PDF byte array and from writing, flushing or
            // closing the response stream; only the message text is carried over.
            throw new InteractionProcessorException(
                            "java.io.IOException: " + iox.getMessage());
        }
    }



	/**
	 * Gets the service configuration repository of the current application.
	 *
	 * @return the service configuration repository
	 */
	protected ServiceConfigurationBORepository getServiceConfigurationRepository()
	{
		// The repository can only be reached through the current app context, so its absence is
		// reported with an unchecked exception.
		AppContext appContext = AppContextUtil.getCurrentAppContext();
		if (null == appContext)
		{
			throw new RuntimeException("There is no current app context. Create an app context for the current site before using the ServiceMgr.");
		}

		// This is the same CurrentApplicationBO variable that executeInteraction reads for the
		// pagelet model repository.
		final ApplicationBO applicationBO = (ApplicationBO) appContext
				.getVariable("CurrentApplicationBO");

		// The repository is looked up by its registered name on the application BO.
		final ServiceConfigurationBORepository serviceConfigurationBORepository = (ServiceConfigurationBORepository) applicationBO
				.getRepository("ServiceConfigurationBORepository");

		// Returned as is; getPdfRenderer asks it for PDFRenderer adapters.
		return serviceConfigurationBORepository;
	}

    /**
     * Sets the secure pgid header.
     * @param response the Servlet response
     * @param session the session
     */
    protected void setSecurePGIDHeader(ServletResponse response, Session session)
    {
        // The header is set only when there is a session and it has a personalization group ID;
        // otherwise the response is left without it.
        if (null != session)
        {
            String pgid = session.getPersonalizationGroupID();
            if (null != pgid)
            {
                // The group ID is signed together with the session ID, so the header value is
                // bound to that session.
                response.setHeader("X-IS-SPGID", SecurePGIDEncoder.signPGID(pgid, session.getSessionID()));
            }
        }
    }

    /**
     * Callable that renders the pagelet template in a separate thread.
     */
    private class TemplateCallable implements Callable<ServletResponse> {

    	/**
    	 * The caller's request, captured at construction so the worker thread can read its
    	 * session, locale, app URL identifier and template directory.
    	 */
    	private final Request originalRequest;
		private final LocaleMgr localeMgr;
		private final PageletEntryPoint pageEntryPoint;
		/**
		 * The incoming interaction dictionary, which serves as the source for the entry point
		 * dictionary built in call().
		 */
		private final PipelineDictionary pipelineDictionary;
		private final PageletAssignment<PageletEntryPoint> assignment;
		private final Date date;
		private final PageletModelRepository pageletModelRepository;

		/**
		 * Stores the references only; all work happens in call() on the executor thread.
		 */
		public TemplateCallable(PageletEntryPoint aPageEntryPoint, LocaleMgr alocaleMgr, PipelineDictionary aPipelineDictionary ,PageletAssignment<PageletEntryPoint> aAssignment,Date aDate , Request request, PageletModelRepository aPageletModelRepository)
    	{
    		this.pageEntryPoint=aPageEntryPoint;
    		this.localeMgr = alocaleMgr;
    		this.pipelineDictionary = aPipelineDictionary;
    		this.assignment = aAssignment;
    		this.date = aDate;
    		this.originalRequest=request;
    		this.pageletModelRepository = aPageletModelRepository;
    	}

    	/**
    	 * Render the template
    	 */
    	@Override
    	public ServletResponse call()
    	{
            // The result is the temporary request's servlet response, whose content
            // executeInteraction reads after future.get().
            TemplateMgr templateMgr = (TemplateMgr)NamingMgr.getManager(TemplateMgr.class);

            // The temporary request is given the same application for both its request and
            // execution roles.
            Application application = originalRequest.getExecutionApplication();

            ServletResponse fwResponse = null;
            try
            {
                // obtain request manager
                RequestMgr requestMgr = (RequestMgr)NamingMgr.getManager(RequestMgr.class);

                // create forwarding request (all request mapping information
                // will be set after this method call!)
                Request request = requestMgr.createTemporaryRequest(application, originalRequest.getSession().getSessionID());

                // currency and locale
                LocaleInformation locale = originalRequest.getLocale();
                // Locale and currency start as the original request's; a language in the template
                // identifier may override them further down.
                request.setLocale(locale);
                request.setCurrencyCode(locale.getCurrencyCode());

                // application url identifier
                request.setAppUrlIdentifier(originalRequest.getAppUrlIdentifier());

                // submit execution application to new request
                request.setRequestApplication(application);
                // Setting the execution application as well lets code on the worker thread that
                // reads it from the current request see this application.
                request.setExecutionApplication(application);

                // response and forwarding request
                fwResponse = request.getServletResponse();
                // The forwarding request and response are what the template context and template
                // execution write through.
                ServletRequest fwRequest = request.getServletRequest();

                // set new pipeline dictionary in forwarding request
                PipelineDictionary pageEntryPointDictionary = new PipelineDictionaryImpl();
                // The entry point goes in first, then the provider adds entries drawn from the
                // incoming dictionary for the page entry point render module.
                pageEntryPointDictionary.put(PAGELET_ENTRY_POINT, pageEntryPoint);
                PipelineDictionaryProvider.INSTANCE.provide(RenderModule.PageletEntryPoint, pipelineDictionary, pageEntryPointDictionary, pageletModelRepository);

                // additional objects
                pageEntryPointDictionary.put("CurrentDomain", getExecutionSite());
                // Read through Request.getCurrent() on this worker thread rather than from
                // originalRequest.
                pageEntryPointDictionary.put("CurrentApplication", getExecutionApplication());
                pageEntryPointDictionary.put("Date", date);

                // set pipeline dictionary for page entry point execution
                request.setPipelineDictionary(pageEntryPointDictionary);

                // get pagelet from assignment
                Pagelet pagelet = (Pagelet)assignment.getFrom();

                // create new pipeline dictionary, put pagelet in it and add
                // objects which have been put in pagelet pipeline
                PipelineDictionary pageletPipelineDictionary = new PipelineDictionaryImpl();

                // The pagelet dictionary is chained from the entry point dictionary, so values
                // prepared at entry point level are available when the pagelet is rendered.
                pageletPipelineDictionary.put("Pagelet", pagelet);

                PipelineDictionaryProvider.INSTANCE.provide(RenderModule.Pagelet, pageEntryPointDictionary, pageletPipelineDictionary, pageletModelRepository);

                // get optional template for pagelet
                PageletDefinition pageletDefinition = pagelet.getPageletDefinition();
                // The template name comes from the pagelet definition's render template reference.
                String templateID = (String)pageletDefinition.getRenderTemplate().getReferencedName();

                // throw exception if no template is defined
                if(templateID == null)
                {
                    // Thrown inside the outer try, so it is caught by the Throwable handler and
                    // surfaces at future.get() as an ExecutionException.
                    throw new InteractionProcessorException(
                                    "No template defined at pagelet model: "
                                                    + pageletDefinition);
                }
                else
                {
                    // set pagelet pipeline dictionary in forwarding request
                    request.setPipelineDictionary(pageletPipelineDictionary);

                    // set pagelet template filename in forwarding request
                    TemplateIdentifier template = new TemplateIdentifier(templateID);


                    // A language carried by the template identifier overrides the copied locale;
                    // the currency is then taken from that locale as well.
                    String templateLanguage = template.getLanguage();

                    if(templateLanguage != null)
                    {
                        locale = localeMgr.getLocaleBy(templateLanguage);
                        request.setLocale(locale);
                        request.setCurrencyCode(locale.getCurrencyCode());
                    }
                    // The context is created per render and released in the finally block below.
                    AppContext context = null;
                    try
                    {
                        // create and initialize application context and assign to request
                        context = application.createAppContext(request.getLocale().getLocaleID());

                        // set the 'TemplateDirectory' before the template is executed
                        request.setTemplateDirectory(originalRequest.getTemplateDirectory());

                        // template context is retrieved from the request or created if missing
                        ISMLTemplateContext templateCtx = (ISMLTemplateContext) Request.getCurrent().getObject("CurrentTemplateContext");
                        // An existing template context on the current request is reused; otherwise
                        // one is built from the factory in the current app context and stored for
                        // later lookups.
                        if (templateCtx == null) {
                            ISMLTemplateContextFactory templateContexFactory = (ISMLTemplateContextFactory) AppContextUtil.getCurrentAppContext().getVariable("ISMLTemplateContextFactory");
                            templateCtx = templateContexFactory.create(AppContextUtil.getCurrentAppContext(), fwRequest, fwResponse, fwRequest.getServletContext());
                            request.putObject("CurrentTemplateContext", templateCtx);
                        }

                        // execute template
                        TemplateExecutionConfig execConfig = new TemplateExecutionConfig(false, null);
                        // Output is written into fwResponse, whose content becomes the HTML handed
                        // to the PDF renderer.
                        templateMgr.executeTemplate(template, fwRequest, fwResponse, execConfig);
                    }
                    catch(ServletException e)
                    {
                        // Servlet and I/O errors are only logged, so call() still returns
                        // fwResponse with whatever content was written.
                        Logger.error(this, "Servlet error during executing template.", e);
                    }
                    catch(IOException e)
                    {
                        // Same handling as the servlet case: logged, not rethrown.
                        Logger.error(this, "I/O error during executing template.", e);
                    }
                    finally
                    {
                        // The temporary request is removed from the thread first, then the app
                        // context is released, whether execution succeeded or not.
                        requestMgr.removeCurrentRequest();

                        context.release();
                    }
                }
            }
            catch(Throwable e)
            {
                // Any other failure, including a missing template, is logged and rethrown
                // unchecked so the caller's future.get() reports it.
                Logger.error(this, "Error during executing template.", e);
                throw new RuntimeException("Error during executing template.", e);
            }
            finally
            {
                // clean up the ORM resources after template execution
                ORMMgr ormMgr = (ORMMgr)NamingMgr.getManager(ORMMgr.class);

                // ORM resources of this worker thread are closed after every render, whatever the
                // outcome, before the pooled thread is reused.
                ormMgr.closeCurrentResources();
            }
            // Returned to executeInteraction through the Future; its content is the page markup to
            // convert.
            return fwResponse;
    	}
    }
}
