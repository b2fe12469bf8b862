// Stand-in for the host platform's shipping method business object of a basket: ID, sequence number, delivery times, digital flag.
package com.cyrinor.component.basket.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface BasketShippingMethodBO extends BusinessObject
{
    String getId();

    int getSequenceNumber();

    int getShippingTimeMin();

    int getShippingTimeMax();

    boolean isDigitalDelivery();
}
