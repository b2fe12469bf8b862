package com.cyrinor.sellside.appbase.b2c.capi.shipping;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

import java.util.Comparator;

/**
 * Interface implemented by custom comparators for <code>BasketShippingMethodSelectionBucketBO</code>.
 * Custom comparators handle pack slip messages appropriately.
 */
public interface BasketShippingMethodSelectionBucketBOComparator extends Comparator<BusinessObject>
{

}
