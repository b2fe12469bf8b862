// Stand-in for the host platform's view on one configuration parameter of a derived container: own vs inherited value.
package com.cyrinor.component.pmc.capi.pagelet.configuration;

public interface ParameterOverloadingInfo
{
    /**
     * @return the value in effect (own value where the parameter is overloaded, else the inherited one)
     */
    Object getEffectiveValue();

    /**
     * @return the value inherited from the parent container
     */
    Object getBaseValue();

    boolean hasParentContainer();

    /**
     * @return whether the container has an own value that overloads the inherited one
     */
    boolean isOverloading();
}
