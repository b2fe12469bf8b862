/*
 * Orders shipping method selection buckets by comparing their IDs, and treats a pair as equal when
 * either bucket is null.
 */
package com.cyrinor.sellside.appbase.b2c.internal.shipping;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.BasketShippingMethodSelectionBucketBOComparator;

/**
 * BasketShippingMethodSelectionBucketBOComparator implementation
 */
public class BasketShippingMethodSelectionBucketBOComparatorImpl implements BasketShippingMethodSelectionBucketBOComparator
{
    @Override
    public int compare(BusinessObject bucket1, BusinessObject bucket2) 
    {
        // A null on either side yields 0, so a null bucket counts as equal to every other bucket.
        if( bucket1 != null && bucket2 != null )
        {
            return bucket1.getID().compareTo(bucket2.getID());
        }
        else
            return 0;
    }
}
