// Stand-in for the host platform's shipping bucket: the product line items shipped together (ship-to address, shipping method, ship-alone flag, regions).
package com.cyrinor.component.shipping.capi.shippingbucket;

import java.util.Date;
import java.util.Set;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.component.region.capi.region.Region;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;

public interface ShippingBucket
{
    String getId();

    void setLineItemCtnr(LineItemCtnr lineItemCtnr);

    String getPurchaseCurrencyCode();

    Set<ProductLineItem> getProductLineItems();

    void addProductLineItem(ProductLineItem productLineItem);

    Address getShipToAddress();

    void setShipToAddress(Address address);

    ShippingMethod getSelectedShippingMethod();

    void setSelectedShippingMethod(ShippingMethod shippingMethod);

    ServiceLineItem getServiceLineItem();

    void setServiceLineItem(ServiceLineItem serviceLineItem);

    boolean isShipAlone();

    void setShipAlone(boolean shipAlone);

    Set<Region> getRegions();

    void setRegions(Set<Region> regions);

    String getShippingInstructions();

    Date getRequestedDeliveryDate();
}
