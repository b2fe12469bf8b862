// Stand-in for the host platform's affiliate program business object.
package com.cyrinor.component.marketing.capi.affiliate;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface AffiliateProgramBO extends BusinessObject
{
}
