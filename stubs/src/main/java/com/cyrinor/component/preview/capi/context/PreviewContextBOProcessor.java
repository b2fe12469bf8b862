// Stand-in for the host platform's preview context processor: a named object that adapts a preview context from a
// request's pipeline dictionary.
package com.cyrinor.component.preview.capi.context;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

public interface PreviewContextBOProcessor
{
    void process(PipelineDictionary dictionary, PreviewContextBO previewContext);
}
