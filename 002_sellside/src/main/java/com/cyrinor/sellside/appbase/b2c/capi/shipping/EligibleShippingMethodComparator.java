/*
 * Orders eligible shipping methods by ascending sequence number, breaking ties by id, with nulls
 * placed last.
 */
package com.cyrinor.sellside.appbase.b2c.capi.shipping;

import java.util.Comparator;

/**
 * Default implementation of the <code>EligibleShippingMethodBO</code> <code>Comparator</code>.
 *
 */
public class EligibleShippingMethodComparator implements Comparator<EligibleShippingMethodBO>
{
    @Override
    public int compare( EligibleShippingMethodBO shippingMethod1, EligibleShippingMethodBO shippingMethod2 )
    {
        if (shippingMethod1 == null || shippingMethod2 == null)
        {
            if (shippingMethod1 == shippingMethod2)
            {
                return 0;
            }
            // A null method sorts after any non-null one.
            return (shippingMethod1 == null) ? 1 : -1;
        }
        if (shippingMethod1.equals(shippingMethod2))
        {
            return 0;
        }
        // For example, sequence numbers 3 and 5 give -2, so the first method sorts earlier.
        int result = shippingMethod1.getSequenceNumber() - shippingMethod2.getSequenceNumber();

        // When sequence numbers are equal, the ids decide the order.
        return (result == 0) ? shippingMethod1.getId().compareTo(shippingMethod2.getId()) : result;
    }
}
