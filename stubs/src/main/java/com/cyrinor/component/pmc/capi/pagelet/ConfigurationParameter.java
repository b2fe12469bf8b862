// Stand-in for the host platform's configuration parameter of a pagelet, slot or entry point: a stored value.
package com.cyrinor.component.pmc.capi.pagelet;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterType;

public interface ConfigurationParameter extends ExtensibleObject
{
    String getName();

    String getDefinitionQualifiedName();

    ConfigurationParameterDefinition getConfigurationParameterDefinition();

    ConfigurationParameterType getConfigurationParameterType();

    boolean isLocalized();

    Object getValue();

    Object getValue(LocaleInformation locale);
}
