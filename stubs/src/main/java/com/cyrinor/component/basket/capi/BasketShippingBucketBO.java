// Stand-in for the host platform's shipping bucket of a basket (the line items shipped together to one address with one method).
package com.cyrinor.component.basket.capi;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.calculation.capi.orderprocess.SurchargeBO;

public interface BasketShippingBucketBO extends BusinessObject
{
    AddressBO getShipToAddress();

    BasketShippingMethodBO getShippingMethod();

    boolean isShipAlone();

    Collection<? extends SurchargeBO> getBucketSurcharges();
}
