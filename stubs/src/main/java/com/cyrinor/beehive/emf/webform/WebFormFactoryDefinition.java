// Stand-in for the host platform's factory of web-form model definitions.
package com.cyrinor.beehive.emf.webform;

import com.cyrinor.beehive.emf.webform.impl.WebFormFactoryDefinitionImpl;

public interface WebFormFactoryDefinition
{
    WebFormFactoryDefinition eINSTANCE = new WebFormFactoryDefinitionImpl();

    FormParameterDefinition createFormParameter();

    ValidatorBindingDefinition createValidatorBinding();

    FormatterBindingDefinition createFormatterBinding();
}
