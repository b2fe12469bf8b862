package com.cyrinor.sellside.pmc.capi.pipeline;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.emf.core.util.ResourceSetIdentifiableHelper;
import com.cyrinor.beehive.pipeline.capi.annotation.Attribute;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeInput;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeOutput;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeParameter;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.rendering.RenderException;
import com.cyrinor.sellside.pmc.capi.rendering.RenderExceptionCause;
import com.cyrinor.sellside.pmc.capi.rendering.systemmanaged.ApplicationBOLookupSystemManagedItem;
import com.cyrinor.sellside.pmc.capi.rendering.viewcontext.PageletEntryPointResolver;
import com.cyrinor.sellside.pmc.internal.rendering.viewcontext.ContextObjectRelationReference;
import com.cyrinor.sellside.pmc.internal.rendering.viewcontext.ViewContextRenderExceptionCause;

import javax.inject.Inject;

/**
 * Node used in the Entry Point resolution process in context of system rendering. Given a view context relation
 * reference, determine the {@link ViewContext} and provide the corresponding
 * {@link PageletEntryPoint}.
 */
@PipelineNode(name = GetPageletEntryPointFromSystemViewContext.NAME,
        type = PipelineNode.Types.Node,
        attributes = { @Attribute(name = "Label",
                value = "${configuration[\"ContextObjectRelationReference\"].Value.toResult:\"[Context Object Relation Reference]\"}"),
                @Attribute(name = "CartridgeLabel",
                        value = "${Configuration[\"ContextObjectRelationReference\"].Value.Cartridge.toResult:\"[Unknown Cartridge]\"}"),
                @Attribute(name = "DirectEditProperty", value = "ContextObjectRelationReference") })
public class GetPageletEntryPointFromSystemViewContext {

    public static final String NAME = "GetPageletEntryPointFromSystemViewContext";

    public static final String INPUT_NAME = "Input";

    public static final String OUTPUT_NAME = "PageletEntryPoint";

    public static final String CONFIGURATIONPARAMETER_NAME = "ContextObjectRelationReference";

    /**
     * the reference to the context object relation (ViewContext)
     */
    @PipelineNodeParameter(name = CONFIGURATIONPARAMETER_NAME)
    private ContextObjectRelationReference configurationParameter;

    @Inject
    private CurrentApplicationBOProvider currentApplicationBO;

    @Inject
    private PageletEntryPointResolver resolver;

    @Inject
    private ContentSharingProvider contentSharingProvider;

    @PipelineNodeOutput(name = OUTPUT_NAME)
    private Output output;

    public interface Output {

        void setPageletEntryPoint(PageletEntryPoint pageletEntryPoint);

    }

    /**
     * Resolves the pagelet entry point of the configured view context.
     * 
     * @param input input
     */
    @PipelineNodeInput(name = INPUT_NAME)
    public Output execute(final RenderSystemViewContext.Input input) throws PipelineExecutionException {

        ApplicationBOLookupSystemManagedItem lookupFactory = currentApplicationBO.get()
                .getExtension(ApplicationBOLookupSystemManagedItem.class);
        ContextObjectRelation<ContentEntryPointDefinition> cor = getDefinition();
        try {
            ViewContext vc = getViewContext(lookupFactory, cor);
            output.setPageletEntryPoint(resolver.getPageletEntryPoint(vc, input.getParameters()));
            return output;
        } catch (RenderException sx) {
            RenderExceptionCause c = sx.getRenderExceptionCause();
            switch (c.value(RenderExceptionCause.Values.class)) {
                case RENDER_OBJECT_NOT_FOUND:
                    Logger.error(this, "The GetPageletEntryPointFromSystemViewContext returned with exception cause {}", c);
                    break;
                default:
                    break;
            }
            throw new PipelineExecutionException(sx);
        }

    }

    /**
     * Internal helper method to determine the View Context.
     * 
     * @param lookupFactory lookup factory to get the view context(s)
     * @param cor the context object relation
     * @return the view context if available, raise an {@link RenderException} otherwise
     * @throws RenderException if no view context found for the given context object relation.
     */
    private ViewContext getViewContext(final ApplicationBOLookupSystemManagedItem lookupFactory,
            final ContextObjectRelation<ContentEntryPointDefinition> cor) throws RenderException {

        // resolve view context by id being the part before the resource set id
        String id = ResourceSetIdentifiableHelper.INSTANCE.removeResourceSetId(cor.getQualifiedName());
        // resolve the context object relation to get the particular resource set id
        String resourceSet = ResourceSetIdentifiableHelper.INSTANCE.getResourceSetId(cor);
        // lookup for the view context by id
        ViewContext vc = lookupFactory.getLookup(ViewContext.class).getSystemManagedItem(id, resourceSet);
        if (vc == null) {
            // add location information to the exception
            Domain d = contentSharingProvider.getContentRepositoryDomainByCurrentApplication();
            RenderExceptionCause cause = ViewContextRenderExceptionCause.noViewContextFound(cor, d);
            throw new RenderException("Cannot resolve view context by context object relation.", cause);
        }
        return vc;
    }

    private ContextObjectRelation<ContentEntryPointDefinition> getDefinition() throws PipelineExecutionException {
        ContextObjectRelation<ContentEntryPointDefinition> ret = configurationParameter
                .getReferencedElement(getPageletModelRepository());
        if (ret == null) {
            throw new PipelineExecutionException("No ContextObjectRelation object found. Giving up.");
        }
        return ret;
    }

    protected PageletModelRepository getPageletModelRepository() {
        ApplicationBO applicationBO = currentApplicationBO.get();
        PageletModelRepository pageletModelRepository = applicationBO
                .getExtension(ApplicationBOPageletModelRepository.class);
        return pageletModelRepository;
    }

}
