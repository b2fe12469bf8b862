// Stand-in for the host platform's product review business object.
package com.cyrinor.component.rating.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface ReviewBO extends BusinessObject
{
}
