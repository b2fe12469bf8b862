// Stand-in for the host platform's repository of image containers.
package com.cyrinor.component.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface ImageContainerBORepository extends BusinessObjectRepository
{
}
