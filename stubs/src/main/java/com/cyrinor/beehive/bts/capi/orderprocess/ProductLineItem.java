// Stand-in for the host platform's persistent product line item: product reference, quantity, names and its dependent service lines.
package com.cyrinor.beehive.bts.capi.orderprocess;

import java.math.BigDecimal;
import java.util.Iterator;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.common.ProductRef;

public interface ProductLineItem extends LineItem
{
    ProductRef getOfferProductRef();

    Quantity getQuantity();

    String getProductName();

    String getProductShortDescription();

    String getProductThumbnail();

    Money getSingleBasePricePC();

    boolean getParentLineItemIDNull();

    ServiceLineItem getParentServiceLineItem();

    void addToDependentServiceLineItems(ServiceLineItem serviceLineItem);

    Iterator<ServiceLineItem> createDependentServiceLineItemsIterator();

    int getDependentServiceLineItemsCount();

    Iterator<BundledProductLineItem> createBundledProductLineItemsIterator();

    void setOfferProductRef(ProductRef productRef);

    String getDomainID();

    BigDecimal getTaxRate();
}
