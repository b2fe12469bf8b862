// Stand-in for the host platform's repository of image views.
package com.cyrinor.component.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface ImageViewBORepository extends BusinessObjectRepository
{
}
