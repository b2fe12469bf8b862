// Stand-in for the host platform's binding of a validator (by qualified name) and its parameters to a form parameter.
package com.cyrinor.beehive.emf.webform;

import com.cyrinor.beehive.emf.core.ParameterValueBinding;

import java.util.List;

public interface ValidatorBindingDefinition
{
    String getValidator();

    void setValidator(String value);

    List<ParameterValueBinding<ValidatorParameterDefinition>> getParameterBindings();
}
