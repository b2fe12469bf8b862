// Stand-in for the host platform's persistent line item of a basket or order: its ID, parent, ship-to data, prices and custom attributes.
package com.cyrinor.beehive.bts.capi.orderprocess;

import java.util.Date;
import java.util.Iterator;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;

public interface LineItem extends ExtensibleObject
{
    LineItemCtnr getLineItemCtnr();

    String getLineItemCtnrID();

    LineItem getParentLineItem();

    boolean isDependent();

    Iterator<LineItem> createDependentLineItemsIterator();

    int getPosition();

    int getStatus();

    void setStatus(int status);

    Address getShipToAddress();

    boolean getShipToAddressIDNull();

    void setShipToAddressID(String addressID);

    String getShipToAddressURN();

    void setShipToAddressURN(String addressURN);

    ShippingMethod getShippingMethod();

    void setShippingMethod(ShippingMethod shippingMethod);

    Date getDesiredDeliveryDate();

    void setDesiredDeliveryDate(Date date);

    Money getGrossPricePC();

    void setGrossPricePC(Money price);

    Money getNetPricePC();

    void setNetPricePC(Money price);

    Money getBasePricePC();

    void setBasePricePC(Money price);

    void setTaxPC(Money tax);

    Iterator<String> getMultipleStrings(String name);

    void putMultipleStrings(String name, Iterator<String> values);

    Iterator<AttributeValue> createCustomAttributesIterator();
}
