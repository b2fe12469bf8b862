// Stand-in for the host platform's computed spreadsheet item of one shipping bucket: its line items (persistent and computed), ship-to address, method and regions.
package com.cyrinor.component.shipping.capi.shippingchargecalculator;

import java.util.Date;
import java.util.Set;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.component.region.capi.region.Region;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

public interface ComputedShippingBucketItem extends ComputedItem
{
    Set<ProductLineItem> getProductLineItems();

    Set<ComputedProductLineItem> getComputedProductLineItems();

    Address getShipToAddress();

    ShippingMethod getSelectedShippingMethod();

    boolean isShipAlone();

    Set<Region> getRegions();

    String getShippingInstructions();

    Date getRequestedDeliveryDate();
}
