/*
 * Pipeline end node that renders the page entry point definition chosen in its configuration.
 * Before rendering, it stores the configured working template's reference string in the pipeline
 * dictionary under WorkingTemplate. execute resolves the definition through the pagelet model
 * repository of the current application, then hands it and the node's input parameters to the
 * injected renderer. If rendering fails because no visible pagelet or no render object was found,
 * the failure is logged and the ViewPage pipeline runs with Error, using the same parameters plus
 * the failing object's ID. Any other render failure, a missing definition or a failed error
 * pipeline ends as PipelineExecutionException.
 */
package com.cyrinor.sellside.storefront.base.capi.pipeline;

import com.google.common.collect.ImmutableMap;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.emf.template.Template;
import com.cyrinor.beehive.pipeline.capi.PipelineElementReference;
import com.cyrinor.beehive.pipeline.capi.annotation.Attribute;
import com.cyrinor.beehive.pipeline.capi.annotation.DefinedBy;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeInput;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeParameter;
import com.cyrinor.component.application.capi.ApplicationBO;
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
 * Pipeline end node to render the content of a system pagelet definition reference.
 * 
 *  
 */
@PipelineNode(
        name = RenderSystemPageWithTemplate.NAME,
        type = PipelineNode.Types.EndNode,
        attributes = {
                @Attribute(name = "EndNodeType", value = "InteractionNode"),
                @Attribute(name = "Label", value = "${configuration[\"" + RenderSystemPageWithTemplate.CONFIGURATIONPARAMETER_NAME + "\"].Value.toResult:\"[Page Entry Point Definition Reference]\"}"),
                @Attribute(name = "MinorLabel", value = "${configuration[\"" + RenderSystemPageWithTemplate.WORKINGTEMPLATE_NAME + "\"].Value.toResult:\"[Working Template]\"}"),
                @Attribute(name = "CartridgeLabel", value = "${Configuration[\"" + RenderSystemPageWithTemplate.CONFIGURATIONPARAMETER_NAME + "\"].Value.Cartridge.toResult:\"[Unknown Cartridge]\"}"),
                @Attribute(name = "DirectEditProperty", value = "PageEntryPointDefinitionReference") })
public class RenderSystemPageWithTemplate
{

    @Inject
    private PageEntryPointRenderer pageRenderer;

    public static final String NAME = "RenderSystemPageWithTemplate";
    public static final String INPUT_NAME = "Input";
    public static final String CONFIGURATIONPARAMETER_NAME = "PageEntryPointDefinitionReference";
    // Serves as the configuration key of the working template and as the dictionary key that
    // execute writes its reference string under.
    public static final String WORKINGTEMPLATE_NAME = "WorkingTemplate";

    @PipelineNodeParameter(name = CONFIGURATIONPARAMETER_NAME)
    private PageEntryPointDefinitionReference configurationParameter;

    @PipelineNodeParameter(name = WORKINGTEMPLATE_NAME)
    private TemplateReference workingTemplate;

    @PipelineNodeInput(name = INPUT_NAME)
    public void execute(Input input) throws PipelineExecutionException
    {
        try
        {
            // store working template in the pipeline dictionary to make it available for later use
            PipelineDictionary dict = (PipelineDictionary) input.getParameters().get("Dictionary");
            // The cast assumes the parameter map holds a PipelineDictionary under Dictionary. The
            // put comes before render, so the value is already present while the page renders.
            dict.put(WORKINGTEMPLATE_NAME, workingTemplate.getReferenceString());

            Map<String, Object> ps = input.getParameters();
            // A missing definition throws PipelineExecutionException from
            // getPageEntryPointDefinition. It leaves execute unchanged, because only
            // RenderException is caught.
            pageRenderer.render(getPageEntryPointDefinition(), ps);
        }
        catch (RenderException sx)
        {
            RenderExceptionCause c = sx.getRenderExceptionCause();
            // The cause value is read as the RenderExceptionCause.Values enum so it can be
            // switched on. Only the two cases below fall back to the error page.
            switch ((RenderExceptionCause.Values) c.value(RenderExceptionCause.Values.class)) {
            case NO_VISIBLE_PAGELET_FOUND:
            case RENDER_OBJECT_NOT_FOUND:
                Logger.error(this, "The PageEntryPointRenderer returned with exception.", sx);
                callViewPageError(c, input.getParameters());
                break;
            
            // Every other cause is wrapped, so the pipeline reports a failure instead of showing
            // an error page.
            default:
                throw new PipelineExecutionException(sx);
            }
        }
    }
        
    private void callViewPageError(RenderExceptionCause c, Map<String, Object> m) throws PipelineExecutionException
    {
        // Read from the context variable Application, not from the CurrentApplicationBO used to
        // find the repository.
        Application application = (Application) AppContextUtil.getCurrentAppContext().getVariable("Application");
        ImmutableMap.Builder<String, Object> builder = ImmutableMap.builder();
        // Guava's builder rejects duplicate keys at build(). If the incoming map already holds
        // PageletEntryPointID, build throws IllegalArgumentException instead of overriding the
        // value.
        builder.putAll(m).put("PageletEntryPointID", c.getRenderObjectId());
        Map<String, Object> parameters = builder.build();
        PipelineResult result = application.getPipelineExecutor().executePipeline("ViewPage", "Error", parameters);
        // A failure inside the error pipeline comes back in the result rather than being thrown,
        // so it is checked here and rethrown wrapped.
        if (result.hasFinishedWithException()) {
            throw new PipelineExecutionException(result.getException());
        }
    }
            
    // Resolves the configured reference against the current application's repository. A null
    // lookup becomes a PipelineExecutionException with a fixed message.
    private PageEntryPointDefinition getPageEntryPointDefinition() throws PipelineExecutionException
    {
        PageEntryPointDefinition ret = configurationParameter.getReferencedElement(getPageletModelRepository());
        if (ret == null)
        {
            throw new PipelineExecutionException("No PageEntryPointDefinition object found. Giving up.");
        }
        return ret;
    }

    /**
     * Retrieve PageletModelRepository from Application
     * @return PageletModelRepository
     */
    protected PageletModelRepository getPageletModelRepository()
    {
        // Protected so a subclass can supply another repository. Here it is the
        // ApplicationBOPageletModelRepository extension of the application BO in the current
        // context.
        ApplicationBO applicationBO = (ApplicationBO) AppContextUtil.getCurrentAppContext().getVariable("CurrentApplicationBO");
        PageletModelRepository pageletModelRepository = applicationBO.getExtension( ApplicationBOPageletModelRepository.class );
        return pageletModelRepository;
    }

    /**
     * Input of the pipeline node.
     */
    interface Input
    {
        @DefinedBy(parameter = CONFIGURATIONPARAMETER_NAME)
        Map<String, Object> getParameters();
    }

    // Holds the configured working template as a reference string. execute reads only that string,
    // through getReferenceString.
    private static class TemplateReference implements PipelineElementReference<Template>
    {
        private String referenceString;

        @Override
        public Template getReferencedElement()
        {
            return null;
        }

        public String getReferenceString()
        {
            return referenceString;
        }

        public void setReferenceString(String referenceString)
        {
            this.referenceString = referenceString;
        }
    }
}
