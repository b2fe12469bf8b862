// Stand-in for the host platform's reference from a pipeline node's configuration to a model element.
package com.cyrinor.beehive.pipeline.capi;

public interface PipelineElementReference<T>
{
    T getReferencedElement();
}
