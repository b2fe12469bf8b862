/*
 * Ends a pipeline by rendering the page entry point definition chosen in the node's configuration,
 * handing the pipeline's parameter map to the injected page renderer. The configured reference is
 * resolved on every execution against the pagelet model repository, which is the current
 * application's ApplicationBOPageletModelRepository extension. Two render failures are handled: a
 * render object that is not found, and no visible pagelet. For these, execute logs the error and
 * runs the "Error" start node of the "ViewPage" pipeline with the original parameters plus the
 * failing object's id and the cause. Any other render cause, an unresolved definition, or an error
 * pipeline that ends with an exception surfaces as PipelineExecutionException.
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
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.rendering.RenderException;
import com.cyrinor.sellside.pmc.capi.rendering.RenderExceptionCause;
import com.cyrinor.sellside.pmc.capi.rendering.page.PageEntryPointRenderer;
import com.cyrinor.sellside.pmc.internal.rendering.page.PageEntryPointDefinitionReference;

import java.util.Map;

import javax.inject.Inject;

/**
 * Renders the page of the configured page entry point definition
 */
@PipelineNode(name = RenderSystemPage.NAME,
        type = PipelineNode.Types.EndNode,
        attributes = { @Attribute(name = "EndNodeType", value = "InteractionNode"), @Attribute(name = "Label",
                value = "${configuration[\"PageEntryPointDefinitionReference\"].Value.toResult:\"[Page Entry Point Definition Reference]\"}"),
                @Attribute(name = "CartridgeLabel",
                        value = "${Configuration[\"PageEntryPointDefinitionReference\"].Value.Cartridge.toResult:\"[Unknown Cartridge]\"}"),
                @Attribute(name = "DirectEditProperty", value = "PageEntryPointDefinitionReference") })
public class RenderSystemPage {

    // The class annotation registers the node under this constant, so renaming it here renames the
    // node.
    public static final String NAME = "RenderSystemPage";

    public static final String INPUT_NAME = "Input";

    /**
     * the reference to the page entry point definition
     */
    public static final String CONFIGURATIONPARAMETER_NAME = "PageEntryPointDefinitionReference";

    @Inject
    private PageEntryPointRenderer pageRenderer;

    @Inject
    private CurrentApplicationBOProvider currentApplicationBO;

    // This holds only a reference taken from the node's configuration; getPageEntryPointDefinition
    // resolves it again each time execute runs.
    @PipelineNodeParameter(name = CONFIGURATIONPARAMETER_NAME)
    private PageEntryPointDefinitionReference configurationParameter;

    public interface Input {

        @DefinedBy(parameter = CONFIGURATIONPARAMETER_NAME)
        Map<String, Object> getParameters();

    }

    @PipelineNodeInput(name = INPUT_NAME)
    public void execute(final RenderSystemPage.Input input) throws PipelineExecutionException {
        try {
            // The definition is resolved before render is called, so a missing definition throws
            // PipelineExecutionException here; the RenderException handler below does not catch
            // it.
            pageRenderer.render(getPageEntryPointDefinition(), input.getParameters());
        } catch (RenderException sx) {
            RenderExceptionCause c = sx.getRenderExceptionCause();
            // Only the two cases listed are recovered from; every other cause value falls to
            // default and aborts the pipeline with the RenderException wrapped.
            switch (c.value(RenderExceptionCause.Values.class)) {
                case RENDER_OBJECT_NOT_FOUND:
                case NO_VISIBLE_PAGELET_FOUND:
                    Logger.error(this, "The RenderSystemPage returned with exception.", sx);
                    // If the error pipeline finishes without an exception, execute returns
                    // normally, so the node ends without a failure being reported to the caller.
                    callViewPageError(c, input.getParameters());
                    break;
                default:
                    throw new PipelineExecutionException(sx);
            }
        }
    }

    /**
     * Execute the ViewPage error pipeline to let the user know about error situation.
     * 
     * @param c the render exception cause
     * @param m input parameters
     */
    private void callViewPageError(RenderExceptionCause c, Map<String, Object> m) throws PipelineExecutionException {
        ApplicationBO applicationBO = currentApplicationBO.get();
        ImmutableMap.Builder<String, Object> builder = ImmutableMap.builder();
        // Copying into ImmutableMap.builder means build throws IllegalArgumentException when the
        // input map already contains PageletEntryPointID or RenderExceptionCause. A null value,
        // including a null render object id, is rejected with NullPointerException.
        builder.putAll(m);
        builder.put("PageletEntryPointID", c.getRenderObjectId()).put(
                        "RenderExceptionCause", c);
        Map<String, Object> parameters = builder.build();
        // Runs the start node "Error" of the "ViewPage" pipeline through the current application's
        // pipeline executor.
        PipelineResult result = applicationBO.getPipelineExecutor().executePipeline("ViewPage",
                "Error", parameters);
        // A failure inside the error pipeline is rethrown wrapped, so it is reported to the caller
        // and not dropped.
        if (result.hasFinishedWithException()) {
            throw new PipelineExecutionException(result.getException());
        }
    }

    private PageEntryPointDefinition getPageEntryPointDefinition() throws PipelineExecutionException {
        PageEntryPointDefinition ret = configurationParameter.getReferencedElement(getPageletModelRepository());
        // A null result means the configured reference did not resolve in this application's
        // pagelet model repository.
        if (ret == null) {
            throw new PipelineExecutionException("No PageEntryPointDefinition object found. Giving up.");
        }
        return ret;
    }

    // Because this method is protected, it can be overridden to return another repository. By
    // default it looks up the current application's extension anew on each call.
    protected PageletModelRepository getPageletModelRepository() {
        ApplicationBO applicationBO = currentApplicationBO.get();
        PageletModelRepository pageletModelRepository = applicationBO
                .getExtension(ApplicationBOPageletModelRepository.class);
        return pageletModelRepository;
    }

}
