// Stand-in for the host platform's plain shipping bucket: holds what is set; instructions and delivery date come from its shipping service line item.
package com.cyrinor.component.shipping.capi.shippingbucket;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.component.region.capi.region.Region;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;

public class ShippingBucketImpl implements ShippingBucket
{
    private final String id = UUID.randomUUID().toString();

    private final Set<ProductLineItem> productLineItems = new LinkedHashSet<>();

    private LineItemCtnr lineItemCtnr;

    private Address shipToAddress;

    private ShippingMethod selectedShippingMethod;

    private ServiceLineItem serviceLineItem;

    private boolean shipAlone;

    private Set<Region> regions;

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public void setLineItemCtnr(LineItemCtnr lineItemCtnr)
    {
        this.lineItemCtnr = lineItemCtnr;
    }

    @Override
    public String getPurchaseCurrencyCode()
    {
        return lineItemCtnr == null ? null : lineItemCtnr.getPurchaseCurrencyCode();
    }

    @Override
    public Set<ProductLineItem> getProductLineItems()
    {
        return productLineItems;
    }

    @Override
    public void addProductLineItem(ProductLineItem productLineItem)
    {
        productLineItems.add(productLineItem);
    }

    @Override
    public Address getShipToAddress()
    {
        return shipToAddress;
    }

    @Override
    public void setShipToAddress(Address address)
    {
        this.shipToAddress = address;
    }

    @Override
    public ShippingMethod getSelectedShippingMethod()
    {
        return selectedShippingMethod;
    }

    @Override
    public void setSelectedShippingMethod(ShippingMethod shippingMethod)
    {
        this.selectedShippingMethod = shippingMethod;
    }

    @Override
    public ServiceLineItem getServiceLineItem()
    {
        return serviceLineItem;
    }

    @Override
    public void setServiceLineItem(ServiceLineItem serviceLineItem)
    {
        this.serviceLineItem = serviceLineItem;
    }

    @Override
    public boolean isShipAlone()
    {
        return shipAlone;
    }

    @Override
    public void setShipAlone(boolean shipAlone)
    {
        this.shipAlone = shipAlone;
    }

    @Override
    public Set<Region> getRegions()
    {
        return regions;
    }

    @Override
    public void setRegions(Set<Region> regions)
    {
        this.regions = regions;
    }

    @Override
    public String getShippingInstructions()
    {
        return serviceLineItem == null ? null : serviceLineItem.getString("ShippingInstructions");
    }

    @Override
    public Date getRequestedDeliveryDate()
    {
        return serviceLineItem == null ? null : serviceLineItem.getDesiredDeliveryDate();
    }
}
