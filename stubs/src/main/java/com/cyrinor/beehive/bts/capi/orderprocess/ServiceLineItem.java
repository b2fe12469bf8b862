// Stand-in for the host platform's persistent service line item (shipping, gift wrap, warranty, pack slip ...): its name and dependent product lines.
package com.cyrinor.beehive.bts.capi.orderprocess;

import java.util.Iterator;

public interface ServiceLineItem extends LineItem
{
    String getName();

    ProductLineItem getParentProductLineItem();

    void addToDependentProductLineItems(ProductLineItem productLineItem);

    Iterator<ProductLineItem> createDependentProductLineItemsIterator();

    int getDependentProductLineItemsCount();
}
