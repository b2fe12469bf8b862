// Stand-in for the host platform's predefined value of a configuration parameter.
package com.cyrinor.beehive.configuration.capi.configdef;

public interface ParameterEnumeration
{
    String getValue();

    boolean isDefault();

    /**
     * @return the group of parameters the value makes selectable, or null
     */
    ParameterGroup getSelectGroup();
}
