// Stand-in for the host platform's binding of a formatter (by qualified name) and its parameters to a form parameter.
package com.cyrinor.beehive.emf.webform;

import com.cyrinor.beehive.emf.core.ParameterValueBinding;

import java.util.List;

public interface FormatterBindingDefinition
{
    String getFormatter();

    void setFormatter(String value);

    List<ParameterValueBinding<FormatterParameterDefinition>> getParameterBindings();
}
