// Stand-in for the host platform's declaration of a parameter of a web-form validator.
package com.cyrinor.beehive.emf.webform;

public interface ValidatorParameterDefinition
{
}
