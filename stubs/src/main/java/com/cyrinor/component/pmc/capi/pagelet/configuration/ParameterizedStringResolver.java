// Stand-in for the host platform's resolver of placeholders (e.g. "{name}") in string configuration parameter values.
package com.cyrinor.component.pmc.capi.pagelet.configuration;

import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;

import java.util.Map;

public interface ParameterizedStringResolver
{
    String resolveParameterizedString(Map<String, Object> dictionary, ConfigurationParameterDefinition definition,
                    String value);
}
