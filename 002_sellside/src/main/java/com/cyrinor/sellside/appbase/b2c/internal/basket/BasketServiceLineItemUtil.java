package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.internal.orderprocess.ServiceLineItemPO;

import java.util.Iterator;

/**
 * This class provides utility methods for checking the existence and retrieval of service line items for a given parent product line item as well
 * as removing the dependent service line items.
 * 
 */
public final class BasketServiceLineItemUtil
{
    /**
     * This method checks if a product line item of a basket has a service line item with the given name. This is a helper method.
     * 
     * @param productLineItem
     *            The product line item to check for the service line item.
     * @param serviceLineItemName
     *            The name of the service line item to check.
     * @return True if a service line item with the given name is childs of the product line item, FALSE otherwise.
     */
    public static boolean hasServiceLineItem( final ProductLineItem productLineItem, final String serviceLineItemName )
    {
        boolean ret = false;
        final Iterator<ServiceLineItem> slis = productLineItem.createDependentServiceLineItemsIterator();
        while( slis.hasNext() )
        {
            final ServiceLineItem sli = slis.next();
            if( serviceLineItemName.equals( sli.getName() ) )
            {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Removes all the service lines with a given name of a product line item from the basket.
     * 
     * @param productLineItem
     *            The product line item of the basket which contains the service line items to remove.
     * @param serviceLineItemName
     *            The name of the service line items to remove.
     */
    public static void removeAllServiceLines( final ProductLineItem productLineItem, final String serviceLineItemName )
    {
        final Iterator<ServiceLineItem> dsliIter = productLineItem.createDependentServiceLineItemsIterator();
        while( dsliIter.hasNext() )
        {
            final ServiceLineItem dsli = dsliIter.next();
            if( serviceLineItemName.equals( dsli.getName() ) )
            {
                ( (ServiceLineItemPO)dsli ).remove();
            }
        }
    }

    /**
     * Gets the service line item for the given product line item and name of the service line item. If more than one service line item exists with
     * the same name, the first one is retrieved. If the the product line item has no such service line item, <code>null</code> is returned.
     * 
     * @param productLineItem
     *            The product line item of the basket which contains the service line items.
     * @param serviceLineItemName
     *            The name of the service line item to access.
     * @return first service line item with the specified name, or <code>null</code> if no such object was found
     */
    public static ServiceLineItem getServiceLineItem( final ProductLineItem productLineItem, final String serviceLineItemName )
    {
        final Iterator<ServiceLineItem> slis = productLineItem.createDependentServiceLineItemsIterator();
        while( slis.hasNext() )
        {
            final ServiceLineItem sli = slis.next();
            if( serviceLineItemName.equals( sli.getName() ) )
            {
                return sli;
            }
        }
        return null;
    }
}
