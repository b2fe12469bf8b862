// Stand-in for the host platform's context object relation (view context type): the entry points it includes.
package com.cyrinor.component.pmc.capi.definition.pagelet;

import com.cyrinor.beehive.emf.core.BaseElement;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.emf.pipeline.StartNode;

import java.util.List;

public interface ContextObjectRelation<T extends ContentEntryPointDefinition>
                extends BaseElement, CallParameterDefinitionCtnr, TypeAliasCtnr<ContextObjectRelation<T>>
{
    List<ContentEntryPointDefinitionInclusion<T>> getContentEntryPointDefinitionInclusions();

    /**
     * @return the pipeline that determines the entry point ("Pipeline-Start"), or null
     */
    NamedElementReference<StartNode> getPageletEntryPointPipeline();

    boolean isPage();

    boolean isSystemManaged();
}
