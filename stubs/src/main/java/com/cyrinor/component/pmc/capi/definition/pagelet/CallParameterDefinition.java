// Stand-in for the host platform's call parameter definition: a parameter, optionally read from another request value.
package com.cyrinor.component.pmc.capi.definition.pagelet;

import com.cyrinor.beehive.emf.core.Parameter;

public interface CallParameterDefinition extends Parameter
{
    /**
     * @return the name of the request parameter the value is taken from, or null
     */
    String getFrom();
}
