package com.cyrinor.sellside.enterprise.pipelet.dashboard;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.reference.TemplateReference;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.internal.pipeline.InteractionProcessor;
import com.cyrinor.beehive.core.internal.pipeline.PipelineMgr;
import com.cyrinor.beehive.pipeline.capi.annotation.Attribute;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeInput;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeParameter;

import javax.inject.Inject;

/**
 * Interaction end node that renders a dashboard widget inside the widget frame template.
 *
 */
@PipelineNode(name = RenderWidget.NAME, type = PipelineNode.Types.EndNode,
              attributes = @Attribute(name = "EndNodeType", value = "InteractionNode"))
public class RenderWidget
{
    public static final String NAME = "Render Dashboard Widget";
    public static final String INPUT_NAME = "Input";
    
    @Inject
    TemplateMgr templateMgr;
    
    @Inject
    PipelineMgr pipelineMgr;
    
    /**
     * Renders the widget to the response.<br>
     * <br>
     * The pipeline input parameter is named {@code Input}<br>
     * <br>
     * The widget template is taken from the optional input template name; if it is missing or empty, the configured
     * node parameter is used. The template is put into the pipeline dictionary as {@code WorkingTemplate} and the
     * template {@code widget/WidgetFrame} is rendered with buffered output enabled.
     * 
     * @param input
     *        the node input
     * @throws Exception
     *         if no widget template is defined or the rendering fails
     */
    @PipelineNodeInput(name = INPUT_NAME)
    public void execute(Input input) throws Exception
    {
        String tn = input.getTemplateName();
        if ((null == tn) || (tn.length() == 0))
        {
            tn = this.templateName.getTemplate();
        }
        if (null == tn)
        {
            throw new Exception("No widget template defined.");
        }

        Request req = Request.getCurrent();
        req.getServletResponse().enableBufferedOutput(true);
        PipelineDictionary pd = req.getPipelineDictionary();
        pd.put("WorkingTemplate", tn);
        pd.setTemplate(new TemplateIdentifier("widget/WidgetFrame"));
        
        // invoke the interaction processor to process the template set in the pipeline dictionary
        final InteractionProcessor interactionProcessor = pipelineMgr.lookupInteractionProcessor("HTMLInteractionProcessor");
        interactionProcessor.executeInteraction(pd);
    }

    @PipelineNodeParameter
    private TemplateReference templateName;

    // --------------------
    // input
    // --------------------

    interface Input
    {
        public String getTemplateName();
    }
}
