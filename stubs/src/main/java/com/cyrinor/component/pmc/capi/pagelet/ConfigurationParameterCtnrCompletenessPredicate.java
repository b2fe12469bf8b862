// Stand-in for the host platform's check that a parameter container has a value for each mandatory parameter.
package com.cyrinor.component.pmc.capi.pagelet;

import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinitionCtnr;
import com.google.common.base.Predicate;

public class ConfigurationParameterCtnrCompletenessPredicate<T extends ConfigurationParameterCtnr> implements Predicate<T>
{
    @Override
    public boolean apply(T ctnr)
    {
        if (ctnr == null)
        {
            return false;
        }
        ConfigurationParameterDefinitionCtnr definitions = ctnr.getConfigurationParameterDefinitionCtnr();
        if (definitions == null)
        {
            return true;
        }
        for (ConfigurationParameterDefinition definition : definitions.getConfigurationParameterDefinitions())
        {
            if (definition.isOptional())
            {
                continue;
            }
            ConfigurationParameter parameter = ctnr.getConfigurationParameter(definition.getQualifiedName());
            if (parameter == null || parameter.getValue() == null)
            {
                return false;
            }
        }
        return true;
    }
}
