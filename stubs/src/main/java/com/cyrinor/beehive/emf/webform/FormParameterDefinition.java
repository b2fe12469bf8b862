// Stand-in for the host platform's web-form parameter definition: name, type, validators and formatter.
package com.cyrinor.beehive.emf.webform;

import java.util.List;

public interface FormParameterDefinition
{
    String getName();

    boolean isOptional();

    /**
     * @return the class name of the parameter's value
     */
    String getType();

    void setType(String value);

    List<ValidatorBindingDefinition> getValidatorBindings();

    FormatterBindingDefinition getFormatterBinding();

    void setFormatterBinding(FormatterBindingDefinition value);
}
