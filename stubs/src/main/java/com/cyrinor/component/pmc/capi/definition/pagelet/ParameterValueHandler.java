// Stand-in for the host platform's handler that stores a pagelet configuration parameter type as a string.
package com.cyrinor.component.pmc.capi.definition.pagelet;

public interface ParameterValueHandler<T>
{
    T getDeserialized(String serialized);

    T getDeserialized(String serialized, ConfigurationParameterDefinition definition);

    String getSerialized(T value);

    Class<T> getConfigurationParameterValueType();
}
