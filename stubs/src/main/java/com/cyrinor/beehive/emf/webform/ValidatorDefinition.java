// Stand-in for the host platform's web-form validator definition: the validator class and its error message.
package com.cyrinor.beehive.emf.webform;

public interface ValidatorDefinition
{
    String getType();

    String getMessage();
}
