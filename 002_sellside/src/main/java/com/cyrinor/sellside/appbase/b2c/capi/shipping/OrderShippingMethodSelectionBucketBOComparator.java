package com.cyrinor.sellside.appbase.b2c.capi.shipping;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

import java.util.Comparator;

/**
 * Interface implemented by custom comparators for <code>OrderShippingMethodSelectionBucketBO</code>.
 * Custom comparators handle pack slip messages appropriately.
 * 
 * @deprecated
 */
@Deprecated
public interface OrderShippingMethodSelectionBucketBOComparator extends Comparator<BusinessObject>
{
    
}
