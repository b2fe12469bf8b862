// Stand-in for the host platform's provider of the date shipping is computed for.
package com.cyrinor.component.shipping.capi.shippingdataprovider;

import java.util.Date;

public interface ShippingDateProvider
{
    Date getShippingDate();
}
