// Stand-in for the host platform's declaration of a parameter of a web-form formatter.
package com.cyrinor.beehive.emf.webform;

public interface FormatterParameterDefinition
{
}
