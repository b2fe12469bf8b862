// Stand-in for the host platform's basket service line item business object.
package com.cyrinor.component.basket.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface BasketServiceLineItemBO extends BusinessObject
{
}
