// Stand-in for the host platform's surcharge business object (shipping, import or geographical surcharge of a line item or bucket).
package com.cyrinor.component.calculation.capi.orderprocess;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface SurchargeBO extends BusinessObject
{
}
