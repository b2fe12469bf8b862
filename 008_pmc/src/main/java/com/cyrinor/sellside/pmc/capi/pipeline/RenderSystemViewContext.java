/*
 * Ends a pipeline by rendering the view context named by the configured context object relation,
 * passing the pipeline's parameter map to the injected view context renderer. Each execution
 * resolves the relation anew against the current application's ApplicationBOPageletModelRepository
 * extension. The flow matches RenderSystemPage. A RenderException whose cause is a missing render
 * object or no visible pagelet is logged and diverted to the "Error" start node of the
 * "ViewViewContext" pipeline. Any other cause, an unresolved relation, or a failing error pipeline
 * is thrown as PipelineExecutionException.
 */
package com.cyrinor.sellside.pmc.capi.pipeline;

import com.google.common.collect.ImmutableMap;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.pipeline.capi.annotation.Attribute;
import com.cyrinor.beehive.pipeline.capi.annotation.DefinedBy;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeInput;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeParameter;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.rendering.RenderException;
import com.cyrinor.sellside.pmc.capi.rendering.RenderExceptionCause;
import com.cyrinor.sellside.pmc.capi.rendering.viewcontext.ViewContextRenderer;
import com.cyrinor.sellside.pmc.internal.rendering.viewcontext.ContextObjectRelationReference;

import java.util.Map;

import javax.inject.Inject;

/**
 * Renders the view context of the configured context object relation
 */
@PipelineNode(name = RenderSystemViewContext.NAME,
        type = PipelineNode.Types.EndNode,
        attributes = { @Attribute(name = "EndNodeType", value = "InteractionNode"), @Attribute(name = "Label",
                value = "${configuration[\"ContextObjectRelationReference\"].Value.toResult:\"[Context Object Relation Reference]\"}"),
                @Attribute(name = "CartridgeLabel",
                        value = "${Configuration[\"ContextObjectRelationReference\"].Value.Cartridge.toResult:\"[Unknown Cartridge]\"}"),
                @Attribute(name = "DirectEditProperty", value = "ContextObjectRelationReference") })
public class RenderSystemViewContext {

    // The @PipelineNode annotation uses this constant as the node's registered name.
    public static final String NAME = "RenderSystemViewContext";

    public static final String INPUT_NAME = "Input";

    /**
     * the reference to the context object relation (ViewContext)
     */
    public static final String CONFIGURATIONPARAMETER_NAME = "ContextObjectRelationReference";

    @Inject
    private ViewContextRenderer renderer;

    @Inject
    private CurrentApplicationBOProvider currentApplicationBO;

    // The configuration supplies this reference; it is not resolved here but in getDefinition,
    // once for each call to execute.
    @PipelineNodeParameter(name = CONFIGURATIONPARAMETER_NAME)
    private ContextObjectRelationReference configurationParameter;

    public interface Input {

        @DefinedBy(parameter = CONFIGURATIONPARAMETER_NAME)
        Map<String, Object> getParameters();

    }

    @PipelineNodeInput(name = INPUT_NAME)
    public void execute(final Input input) throws PipelineExecutionException {
        try {
            // getDefinition runs first and throws PipelineExecutionException directly when the
            // relation cannot be resolved, so that failure never reaches the catch block.
            renderer.render(getDefinition(), input.getParameters());
        } catch (RenderException sx) {
            RenderExceptionCause c = sx.getRenderExceptionCause();
            // Each cause value other than the two handled below goes to default, which wraps the
            // RenderException and stops the pipeline.
            switch (c.value(RenderExceptionCause.Values.class)) {
                case RENDER_OBJECT_NOT_FOUND:
                case NO_VISIBLE_PAGELET_FOUND:
                    Logger.error(this, "The RenderSystemViewContext returned with exception.", sx);
                    // After the error pipeline succeeds, execute returns without an exception, so
                    // the node completes as though rendering had finished.
                    callViewViewContextError(c, input.getParameters());
                    break;
                default:
                    throw new PipelineExecutionException(sx);
            }
        }
    }

    /**
     * Execute the ViewViewContext error pipeline to let the user know about error situation.
     * 
     * @param c the render exception cause
     * @param m input parameters
     */
    private void callViewViewContextError(RenderExceptionCause c, Map<String, Object> m) throws PipelineExecutionException {
        ApplicationBO applicationBO = currentApplicationBO.get();
        ImmutableMap.Builder<String, Object> builder = ImmutableMap.builder();
        // The caller's parameters are copied first, and the view context id and cause are
        // appended. ImmutableMap.build throws IllegalArgumentException if the input already uses
        // either key, and put throws NullPointerException for a null id.
        builder.putAll(m);
        builder.put("ViewContextID", c.getRenderObjectId()).put("RenderExceptionCause", c);
        Map<String, Object> parameters = builder.build();
        // Runs start node "Error" of the "ViewViewContext" pipeline with the combined parameters,
        // through the executor of the current application.
        PipelineResult result = applicationBO.getPipelineExecutor().executePipeline("ViewViewContext",
                "Error", parameters);
        // An exception raised inside the error pipeline is rethrown wrapped, so the original
        // render failure is replaced by it.
        if (result.hasFinishedWithException()) {
            throw new PipelineExecutionException(result.getException());
        }
    }

    private ContextObjectRelation<ContentEntryPointDefinition> getDefinition() throws PipelineExecutionException {
        ContextObjectRelation<ContentEntryPointDefinition> ret = configurationParameter
                .getReferencedElement(getPageletModelRepository());
        // Null here means the configured relation reference does not resolve in the current
        // application's repository.
        if (ret == null) {
            throw new PipelineExecutionException("No ContextObjectRelation object found. Giving up.");
        }
        return ret;
    }

    // This method is protected, so it can be overridden to supply another repository. Otherwise it
    // fetches the current application's repository extension on every call.
    protected PageletModelRepository getPageletModelRepository() {
        ApplicationBO applicationBO = currentApplicationBO.get();
        PageletModelRepository pageletModelRepository = applicationBO
                .getExtension(ApplicationBOPageletModelRepository.class);
        return pageletModelRepository;
    }

}
