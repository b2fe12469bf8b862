package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Helper class for custom attributes of product line items.
 */
public class OrderRequiredAttributesHelper
{
    
    /**
     * Returns the list of the necessary custom attributes of a productlineItem
     */
    public static Collection<AttributeValue> getOrderRequiredAttributes(ProductLineItem productLineItem)
    {
        ArrayList<AttributeValue> r = new ArrayList<AttributeValue>();
        Iterator<AttributeValue> i = productLineItem.createCustomAttributesIterator();
        while (i.hasNext())
        {
            AttributeValue av = i.next();
            if (av.getName().equals("GiftOptionMarker"))
            {
                continue;
            }
            r.add(av);
        }
        return r;
    }
}
