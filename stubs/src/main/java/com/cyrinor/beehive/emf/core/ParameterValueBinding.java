// Stand-in for the host platform's EMF binding of a value to a named parameter.
package com.cyrinor.beehive.emf.core;

public interface ParameterValueBinding<T> extends NamedElement
{
    String getValue();

    void setValue(String value);
}
