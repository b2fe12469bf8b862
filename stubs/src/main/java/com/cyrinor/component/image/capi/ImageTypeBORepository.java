// Stand-in for the host platform's repository of image types.
package com.cyrinor.component.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface ImageTypeBORepository extends BusinessObjectRepository
{
}
