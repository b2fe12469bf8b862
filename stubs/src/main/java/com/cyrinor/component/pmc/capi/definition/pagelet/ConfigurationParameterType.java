// Stand-in for the host platform's configuration parameter type: its Java type and the handler storing its values.
package com.cyrinor.component.pmc.capi.definition.pagelet;

import com.cyrinor.beehive.emf.core.BaseElement;

public interface ConfigurationParameterType extends BaseElement, TypeAliasCtnr<ConfigurationParameterType>
{
    /**
     * @return the Java type name of the values, or null
     */
    String getType();

    /**
     * @return the class name of the {@link ParameterValueHandler}
     */
    String getValueHandler();

    ParameterValueHandler<Object> getParameterValueHandler();
}
