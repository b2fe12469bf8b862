// Stand-in for the host platform's resolution of configuration parameter values along the parent containers.
package com.cyrinor.component.pmc.capi.pagelet.configuration;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.util.Map;

public interface ParameterContainerOverloadingInfo
{
    ParameterOverloadingInfo getOverloadingInfo(String parameterName, LocaleInformation locale);

    /**
     * @return the value of the parameter, inherited from the parent containers where the container has none
     */
    Object resolveConfigurationParameterValue(String parameterName, LocaleInformation locale);

    /**
     * @return all parameter values by parameter name, inherited ones included
     */
    Map<String, Object> resolveAllConfigurationParameterValues(boolean useLocaleFallback, LocaleInformation locale);
}
