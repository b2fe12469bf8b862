// Stand-in for the host platform's definition of a configuration parameter of a pagelet, slot or entry point.
package com.cyrinor.component.pmc.capi.definition.pagelet;

import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.ReferenceableElement;

public interface ConfigurationParameterDefinition extends ReferenceableElement
{
    /**
     * @return the qualified name of the configuration parameter type
     */
    String getTypeReference();

    LocalizableString getDisplayName();

    LocalizableString getDescription();

    boolean isLocalizable();

    boolean isMultiple();

    boolean isOptional();

    boolean isVisible();
}
