// Stand-in for the host platform's comparator of shipping methods: by sequence number, then by ID.
package com.cyrinor.component.shipping_data.capi.shippingmethod;

import java.util.Comparator;

public class ShippingMethodComparator implements Comparator<ShippingMethod>
{
    @Override
    public int compare(ShippingMethod first, ShippingMethod second)
    {
        int result = Integer.compare(first.getSequenceNumber(), second.getSequenceNumber());
        if (result == 0)
        {
            result = String.valueOf(first.getId()).compareTo(String.valueOf(second.getId()));
        }
        return result;
    }
}
