// Stand-in for the host platform's web-form element that a validator or formatter works on.
package com.cyrinor.beehive.core.capi.webform;

public interface ContextTarget
{
    Object getValue();

    /**
     * @return the form the element belongs to, or null
     */
    Form getForm();
}
