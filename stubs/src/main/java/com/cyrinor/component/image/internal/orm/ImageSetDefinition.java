// Stand-in for the host platform's persistent image set definition.
package com.cyrinor.component.image.internal.orm;

public interface ImageSetDefinition
{
}
