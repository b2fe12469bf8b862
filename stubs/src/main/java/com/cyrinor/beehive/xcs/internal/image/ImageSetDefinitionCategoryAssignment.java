// Stand-in for the host platform's assignment of an image set definition to a catalog category.
package com.cyrinor.beehive.xcs.internal.image;

import com.cyrinor.component.image.internal.orm.ImageSetDefinition;

public interface ImageSetDefinitionCategoryAssignment
{
    ImageSetDefinition getImageSetDefinition();
}
