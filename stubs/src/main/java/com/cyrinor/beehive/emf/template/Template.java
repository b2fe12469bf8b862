// Stand-in for the host platform's EMF model element of an ISML template.
package com.cyrinor.beehive.emf.template;

import com.cyrinor.beehive.emf.core.ReferenceableElement;

public interface Template extends ReferenceableElement
{
}
