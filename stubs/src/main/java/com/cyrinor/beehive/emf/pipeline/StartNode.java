// Stand-in for the host platform's EMF model element of a pipeline start node.
package com.cyrinor.beehive.emf.pipeline;

import com.cyrinor.beehive.emf.core.ReferenceableElement;

public interface StartNode extends ReferenceableElement
{
}
