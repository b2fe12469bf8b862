// Stand-in for the host platform's pagelet definition (a pagelet type): render template/pipeline, slots, parameters.
package com.cyrinor.component.pmc.capi.definition.pagelet;

import com.cyrinor.beehive.emf.core.BaseElement;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.emf.pipeline.StartNode;
import com.cyrinor.beehive.emf.template.Template;

import java.util.List;

public interface PageletDefinition extends BaseElement, CallParameterDefinitionCtnr, ConfigurationParameterDefinitionCtnr,
                TypeAliasCtnr<PageletDefinition>
{
    NamedElementReference<Template> getRenderTemplate();

    NamedElementReference<StartNode> getRenderPipeline();

    List<SlotInclusionDefinition> getSlotInclusionDefinitions();

    List<ContentEntryPointExtensionDefinition> getContentEntryPointExtensionDefinitions();

    boolean isContainer();

    boolean isPage();

    boolean isRemoteInclude();
}
