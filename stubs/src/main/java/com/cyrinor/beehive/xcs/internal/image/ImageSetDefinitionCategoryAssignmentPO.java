// Stand-in for the host platform's ORM object of an image-set-definition-to-category assignment.
package com.cyrinor.beehive.xcs.internal.image;

public interface ImageSetDefinitionCategoryAssignmentPO extends ImageSetDefinitionCategoryAssignment
{
}
