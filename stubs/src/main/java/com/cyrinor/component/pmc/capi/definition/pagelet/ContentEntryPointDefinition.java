// Stand-in for the host platform's definition of a content entry point (page, component, slot): its pagelet pipeline.
package com.cyrinor.component.pmc.capi.definition.pagelet;

import com.cyrinor.beehive.emf.core.BaseElement;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.emf.pipeline.StartNode;

public interface ContentEntryPointDefinition extends BaseElement, CallParameterDefinitionCtnr,
                ConfigurationParameterDefinitionCtnr
{
    /**
     * @return the pipeline that determines the pagelets ("Pipeline-Start"), or null
     */
    NamedElementReference<StartNode> getPageletPipeline();

    boolean isPageletAssignmentsEnabled();

    boolean isSystemManaged();
}
