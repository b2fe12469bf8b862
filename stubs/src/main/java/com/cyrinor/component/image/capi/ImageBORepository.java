// Stand-in for the host platform's repository of images.
package com.cyrinor.component.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface ImageBORepository extends BusinessObjectRepository
{
}
