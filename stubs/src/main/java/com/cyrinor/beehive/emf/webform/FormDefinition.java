// Stand-in for the host platform's web-form model definition: its qualified name and the parameters of the form.
package com.cyrinor.beehive.emf.webform;

import java.util.List;

public interface FormDefinition
{
    String getQualifiedName();

    List<FormParameterDefinition> getParameters();
}
