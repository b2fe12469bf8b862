// Stand-in for the host platform's business object of a product line item that is part of a bundle.
package com.cyrinor.component.order.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface OrderBundledProductLineItemBO extends BusinessObject
{
    String getProductName();
}
