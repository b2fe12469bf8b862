// Stand-in for the host platform's reference from a pipeline node's configuration to a template.
package com.cyrinor.beehive.core.capi.pipeline.reference;

public interface TemplateReference
{
    /**
     * @return the name of the referenced template
     */
    String getTemplate();
}
