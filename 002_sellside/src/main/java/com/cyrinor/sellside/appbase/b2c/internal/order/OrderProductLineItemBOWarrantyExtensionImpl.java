/*
 * Finds the warranty attached to an order product line item and caches it as an
 * OrderWarrantyLineItemBO. getOrderWarrantyLineItemBO looks through the line item's dependent
 * service line items for one named "WarrantyService" that has dependent product line items. It
 * then asks the order business object to create a business object for the first of those product
 * line items. hasWarranty and getWarranty both go through that method, and objectInvalid, called
 * through the extended object's invalidation handler, clears the cache.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationListener;
import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBOExtension;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderProductLineItemBOWarrantyExtension;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderWarrantyLineItemBO;

import java.util.Iterator;

public class OrderProductLineItemBOWarrantyExtensionImpl
    extends AbstractPersistentObjectBOExtension<OrderProductLineItemBOImpl>
    implements OrderProductLineItemBOWarrantyExtension<OrderProductLineItemBOImpl>, BusinessObjectInvalidationListener
{
    private final ProductLineItem persistentObject = (ProductLineItem)getPersistentObject();
    private OrderWarrantyLineItemBO warrantyLineItem;
    
    public OrderProductLineItemBOWarrantyExtensionImpl(String extensionID, OrderProductLineItemBOImpl extendedObject)
    {
        super(extensionID, extendedObject);
        extendedObject.getInvalidationHandler().addInvalidationListener(this);
        clearState();
    }

    /**
     * @exclude
     */
    public boolean hasWarranty()
    {
        return getOrderWarrantyLineItemBO() != null;
    }
    
    @Override
    @Deprecated
    public OrderWarrantyLineItemBO getWarranty()
    {
       return getOrderWarrantyLineItemBO();
    }
    
    /**
     * @exclude
     */
    @Override
    public OrderWarrantyLineItemBO getOrderWarrantyLineItemBO()
    {
        // With no warranty the cache stays null, so every call repeats the search.
        if (warrantyLineItem == null)
        {
            ServiceLineItem serviceLineItem = getWarrantyServiceLineItem(persistentObject);
            if (serviceLineItem != null)
            {
                // Only the first dependent product line item is used; the search accepts a service
                // only when its dependent count is above zero, so next() has an element. The
                // result is cast, so the created business object must be an
                // OrderWarrantyLineItemBO.
                warrantyLineItem = (OrderWarrantyLineItemBO)getExtendedObject().getOrderBO()
                    .createProductLineItemBO((ProductLineItem)serviceLineItem.createDependentProductLineItemsIterator().next());
            }
        }
        return warrantyLineItem;
    }
    
    /**
     * @exclude
     */
    @Override
    public void objectInvalid(BusinessObject source)
    {
        clearState();
    }
    
    /**
     * @exclude
     */
    protected void clearState()
    {
        warrantyLineItem = null;
    }
    
    /**
     * @exclude
     */
    private ServiceLineItem getWarrantyServiceLineItem(ProductLineItem parent)
    {
        if (parent.getDependentServiceLineItemsCount() < 1)
        {
            return null;
        }
        Iterator<ServiceLineItem> iter = parent.createDependentServiceLineItemsIterator();
        while (iter.hasNext())
        {
            ServiceLineItem serviceLineItem = iter.next();
            // The first match in iteration order wins; a warranty service with no dependent
            // products is skipped and the search continues.
            if ("WarrantyService".equals(serviceLineItem.getName()) && serviceLineItem.getDependentProductLineItemsCount() > 0)
            {
                return serviceLineItem;
            }
        }

        return null;

    }

}
