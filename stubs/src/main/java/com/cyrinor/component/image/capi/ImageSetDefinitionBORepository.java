// Stand-in for the host platform's repository of image set definitions.
package com.cyrinor.component.image.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface ImageSetDefinitionBORepository extends BusinessObjectRepository
{
}
