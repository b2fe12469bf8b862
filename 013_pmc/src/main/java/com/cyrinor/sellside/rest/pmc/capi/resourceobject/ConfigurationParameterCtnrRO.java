/*
 * Contract for objects holding configuration parameters keyed by name; the getter's NON_NULL rule
 * makes Jackson omit the property when the map is null.
 */
package com.cyrinor.sellside.rest.pmc.capi.resourceobject;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.util.Map;

public interface ConfigurationParameterCtnrRO
{
    @JsonInclude(value = Include.NON_NULL)
    Map<String, ConfigurationParameterRO> getConfigurationParameters();

    void setConfigurationParameters(Map<String, ConfigurationParameterRO> configurationParameters);

}
