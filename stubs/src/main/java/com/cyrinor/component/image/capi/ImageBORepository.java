// Stand-in for the host platform's repository of images; knows the repository that holds the image definitions.
package com.cyrinor.component.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;
import com.cyrinor.component.repository.capi.RepositoryBO;

public interface ImageBORepository extends BusinessObjectRepository
{
    RepositoryBO getImageDefinitionRepositoryBO();
}
