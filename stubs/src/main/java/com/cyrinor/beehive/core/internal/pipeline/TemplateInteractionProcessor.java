// Stand-in for the host platform's interaction processor that renders a template; the rendering is the host's engine.
package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;

public abstract class TemplateInteractionProcessor implements InteractionProcessor
{
    protected void executeInteraction(PipelineDictionary dictionary, TemplateExecutionConfig config)
                    throws InteractionProcessorException
    {
        // This stub always throws instead of rendering the template.
        throw new UnsupportedOperationException("host engine");
    }
}
