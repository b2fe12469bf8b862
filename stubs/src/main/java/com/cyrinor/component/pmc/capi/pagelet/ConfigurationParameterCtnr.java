// Stand-in for the host platform's container of configuration parameters (pagelet, slot, entry point, view context).
package com.cyrinor.component.pmc.capi.pagelet;

import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinitionCtnr;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ParameterContainerOverloadingInfo;

import java.util.Iterator;
import java.util.Map;

public interface ConfigurationParameterCtnr
{
    String getUUID();

    ConfigurationParameter getConfigurationParameter(String qualifiedName);

    /**
     * @return the configuration parameters by their definition qualified name
     */
    Map<String, ConfigurationParameter> getConfigurationParametersAsMap();

    Iterator<ConfigurationParameter> createConfigurationParametersIterator();

    ConfigurationParameterDefinitionCtnr getConfigurationParameterDefinitionCtnr();

    ParameterContainerOverloadingInfo getOverloadingInfo();

    /**
     * @return the container whose values this one inherits, or null
     */
    ConfigurationParameterCtnr getParentContainer();
}
