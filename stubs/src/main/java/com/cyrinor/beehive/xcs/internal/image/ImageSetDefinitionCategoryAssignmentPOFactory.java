// Stand-in for the host platform's ORM factory of image-set-definition-to-category assignments (queries run in the host's ORM engine).
package com.cyrinor.beehive.xcs.internal.image;

import java.util.Collection;

public interface ImageSetDefinitionCategoryAssignmentPOFactory
{
    Collection<ImageSetDefinitionCategoryAssignmentPO> getObjectsBySQLWhere(String condition, Object[] args);
}
