package com.cyrinor.sellside.appbase.b2c.capi.basket;

/**
 * Constants used for split product line items related to shipping.
 */
public interface ShippingPLISplitInfoConstants
{
    /**
     * Represents mapped address id.
     */
    public static final String SHIP_TO_ADDRESS_ID = "ShipToAddressID";

}
