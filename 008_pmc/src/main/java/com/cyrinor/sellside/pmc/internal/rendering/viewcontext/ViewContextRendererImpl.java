/*
 * Renders a system-managed context object relation by finding its view context, running a pipeline
 * to choose a pagelet entry point, and passing that entry point to the page entry point renderer.
 * The public render checks the relation and looks up the view context. The private render then
 * builds the render dictionary, resolves the entry point, fires a pre-rendering event, renders,
 * and fires a post-rendering event for the same render entity. The failures it raises become
 * RenderException, with a ViewContextRenderExceptionCause when the view context or entry point
 * cannot be found. getPageletEntryPoint is also exposed through PageletEntryPointResolver and can
 * be called on its own.
 */
package com.cyrinor.sellside.pmc.internal.rendering.viewcontext;

import com.google.common.collect.Maps;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.emf.core.util.ResourceSetIdentifiableHelper;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.rendering.RenderEntity;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.pmc.capi.rendering.RenderEventMgr;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.sellside.pmc.capi.rendering.RenderException;
import com.cyrinor.sellside.pmc.capi.rendering.RenderExceptionCause;
import com.cyrinor.sellside.pmc.capi.rendering.page.PageEntryPointRenderer;
import com.cyrinor.sellside.pmc.capi.rendering.systemmanaged.ApplicationBOLookupSystemManagedItem;
import com.cyrinor.sellside.pmc.capi.rendering.viewcontext.PageletEntryPointResolver;
import com.cyrinor.sellside.pmc.capi.rendering.viewcontext.ViewContextRenderer;
import com.cyrinor.sellside.pmc.internal.rendering.PipelineDictionaryProvider;
import com.cyrinor.sellside.pmc.internal.rendering.SystemManagedItemRenderer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.ServletException;

public class ViewContextRendererImpl extends SystemManagedItemRenderer implements ViewContextRenderer, PageletEntryPointResolver
{
    /**
     * Key used both in the pipeline parameters and in the dictionary handed to the page renderer.
     */
    private static final String VIEW_CONTEXT = "ViewContext";

    /**
     * Key under which the pipeline returns the entry point and under which it is stored for the
     * page renderer.
     */
    private static final String PAGELET_ENTRY_POINT = "PageletEntryPoint";

    private UUIDGenerator uuidGen;
    
    private RenderEventMgr renderEventMgr;

    private PageEntryPointRenderer pepRenderer;

    @Inject
    public ViewContextRendererImpl(UUIDGenerator uuidGen, RenderEventMgr renderEventMgr, PageEntryPointRenderer pepRenderer)
    {
        this.uuidGen = uuidGen;
        this.renderEventMgr = renderEventMgr;
        this.pepRenderer = pepRenderer;
    }

    @Override
    public void render(ContextObjectRelation<ContentEntryPointDefinition> cor, Map<String, Object> parameters) throws RenderException
    {
        // Checks run in order: system managed, pipeline reference present, referenced name
        // non-null; the name must exist because getPageletEntryPointPipelineResult later splits
        // it.
        if (cor.isSystemManaged())
        {
            if (cor.getPageletEntryPointPipeline() != null && cor.getPageletEntryPointPipeline().getReferencedName() != null)
            {
                // The lookup comes from the execution application BO's extension, which
                // getViewContext uses to find the system-managed view context.
                ApplicationBOLookupSystemManagedItem lookupFactory =
                    (ApplicationBOLookupSystemManagedItem) getExecutionApplicationBO().getExtension(ApplicationBOLookupSystemManagedItem.class);

                ViewContext vc = getViewContext(cor, lookupFactory);

                try
                {
                    render(vc, parameters);
                }
                catch (IOException | ServletException e)
                {
                    // IO and servlet errors from the page renderer are wrapped, so callers handle
                    // only RenderException.
                    throw new RenderException("Cannot render context object relation.", e);
                }
            }
            else
            {
                throw new RenderException("Context object relation does not define a pagelet entry point pipeline: ['" + cor + "]'.");
            }
        }
        else
        {
            throw new RenderException("The given context object relation [" + cor + "] is not system managed.");
        }
    }

    private ViewContext getViewContext(ContextObjectRelation<ContentEntryPointDefinition> cor, ApplicationBOLookupSystemManagedItem lookupFactory)
        throws RenderException
    {
        // The id is the qualified name with its resource set id removed; together with the
        // resource set it keys the system-managed lookup.
        String id = ResourceSetIdentifiableHelper.INSTANCE.removeResourceSetId(cor.getQualifiedName());
        String resourceSet = ResourceSetIdentifiableHelper.INSTANCE.getResourceSetId(cor);
        ViewContext vc = (ViewContext) lookupFactory.getLookup(ViewContext.class).getSystemManagedItem(id, resourceSet);
        if (vc == null)
        {
            // A missing view context is reported with the content repository domain, because no
            // view context exists to supply one.
            Domain d = getContentRepositoryDomain();
            RenderExceptionCause cause = ViewContextRenderExceptionCause.noViewContextFound(cor, d);
            throw new RenderException("Cannot render context object relation.", cause);
        }
        return vc;
    }

    //
    // @throws a RenderException if no pagelet entry point was found
    //
    @Override
    public PageletEntryPoint getPageletEntryPoint(ViewContext viewContext, Map<String, Object> parameters) throws RenderException
    {
        Object obj = null;
        // If the parameters carry no view context, a copy gets this one added and the caller's map
        // stays unchanged. If they carry an equal one, the map is passed as it is. Any other view
        // context only logs a warning and runs no pipeline, so the null check below then throws.
        Object pViewContext = parameters.get(VIEW_CONTEXT);
        if (pViewContext == null)
        {
            Map<String, Object> ps = Maps.newHashMap(parameters);
            ps.put(VIEW_CONTEXT, viewContext);
            PipelineDictionary result = getPageletEntryPointPipelineResult(viewContext, ps);
            obj = result.get(PAGELET_ENTRY_POINT);
        }
        else if (pViewContext.equals(viewContext))
        {
            PipelineDictionary result = getPageletEntryPointPipelineResult(viewContext, parameters);
            obj = result.get(PAGELET_ENTRY_POINT);
        }
        else
        {
            Logger.warn(this, "");
        }

        if (obj == null)
        {
            RenderExceptionCause cause = ViewContextRenderExceptionCause.noPageletEntryPointFound(viewContext);
            throw new RenderException("Could not determine pagelet entry point.", cause);
        }

        // The cast throws ClassCastException if the pipeline stored something other than a
        // PageletEntryPoint under the key.
        return PageletEntryPoint.class.cast(obj);
    }

    //
    // @throws a RenderException if no pagelet entry point was found
    //
    private void render(ViewContext viewContext, Map<String, Object> parameters) throws RenderException, IOException, ServletException
    {
        // The render dictionary is separate from the pipeline parameters; it starts with the view
        // context and is then passed, with the parameters and the pagelet model repository, to
        // processViewContext.
        PipelineDictionary pageletEntryPointDictionary = new PipelineDictionaryImpl();
        pageletEntryPointDictionary.put(VIEW_CONTEXT, viewContext);
        PipelineDictionaryProvider.INSTANCE.processViewContext(parameters, pageletEntryPointDictionary, getPageletModelRepository());

        // The entry point is resolved from the caller's parameters before any event fires, so a
        // failure here produces no pre-rendering event.
        PageletEntryPoint pep = getPageletEntryPoint(viewContext, parameters);
        pageletEntryPointDictionary.put(PAGELET_ENTRY_POINT, pep);

        // No finally block surrounds rendering, so if pepRenderer.render throws, the
        // post-rendering event is not fired.
        RenderEvent<ViewContext> renderEvent = renderPreprocess(viewContext);

        pepRenderer.render(pep, pageletEntryPointDictionary);

        renderPostprocess(viewContext, renderEvent);
    }

    private RenderEvent<ViewContext> renderPreprocess(ViewContext vc)
    {
        Map<String, Object> entityContextData = new HashMap<>();
        // Each render gets a fresh UUID and an empty mutable context map, and both events share
        // them through this entity.
        RenderEntity<ViewContext> renderEntity = new RenderEntity<>(uuidGen.createUUIDString(), vc, entityContextData);
        RenderEvent<ViewContext> renderEvent = renderEventMgr.createRenderEvent(renderEntity, RenderProcessState.PRE_RENDERING, null);
        renderEventMgr.fireRenderEvent(renderEvent);

        return renderEvent;
    }

    private void renderPostprocess(ViewContext vc, RenderEvent<ViewContext> preprocessRenderEvent)
    {
        RenderEvent<ViewContext> renderEvent = renderEventMgr
            .createRenderEvent(preprocessRenderEvent.getRenderEntity(), RenderProcessState.POST_RENDERING, null);
        renderEventMgr.fireRenderEvent(renderEvent);
    }

    //
    // @throws a RenderException if no pageletEntryPoint was found.
    //
    private PipelineDictionary getPageletEntryPointPipelineResult(ViewContext viewContext, Map<String, Object> parameters) throws RenderException
    {
        // This is the view context's own relation, not necessarily the one passed to the public
        // render.
        ContextObjectRelation<? extends ContentEntryPointDefinition> cor = viewContext.getContextObjectRelation();
        // The referenced name holds pipeline and start node joined by a hyphen, for example
        // "Show-Start" gives pipeline "Show" and start node "Start"; any further parts are
        // dropped, and a name without a hyphen throws ArrayIndexOutOfBoundsException.
        String[] sa = cor.getPageletEntryPointPipeline().getReferencedName().split("-");
        String pipeline = sa[0];
        String startNode = sa[1];
        PipelineResult result = getExecutionApplicationBO().getPipelineExecutor().executePipeline(pipeline, startNode, parameters);
        // Only an exceptional finish raises here; a normal finish returns the dictionary even
        // without an entry point, which getPageletEntryPoint then checks.
        if (result.hasFinishedWithException())
        {
            RenderExceptionCause cause = ViewContextRenderExceptionCause.noPageletEntryPointFound(viewContext, result);
            throw new RenderException("Could not determine pagelet entry point.", cause);
        }

        return result.getPipelineDictionary();
    }
}
