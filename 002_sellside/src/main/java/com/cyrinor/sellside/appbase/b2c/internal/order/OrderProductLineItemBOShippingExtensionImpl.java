/*
 * Resolves the shipping method of an order product line item and caches it as an
 * OrderShippingMethodBO. getShippingMethod builds it lazily from the persistent line item: it uses
 * the stored ShippingMethod when one exists and otherwise a fallback built from the stored ID and
 * a display-name attribute. The constructor registers the extension as an invalidation listener on
 * the extended object, so objectInvalid clears the cache and the next call rebuilds it.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.internal.orderprocess.LineItemPO;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationListener;
import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBOExtension;
import com.cyrinor.component.order.capi.OrderShippingMethodBO;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderProductLineItemBOShippingExtension;
import com.cyrinor.sellside.appbase.b2c.internal.shipping.shippingmethod.FallbackOrderShippingMethodBOImpl;
import com.cyrinor.sellside.appbase.b2c.internal.shipping.shippingmethod.OrderShippingMethodBOImpl;

/**
 * extension implementation
 * 
 */
public class OrderProductLineItemBOShippingExtensionImpl
        extends AbstractPersistentObjectBOExtension<OrderProductLineItemBOImpl>
        implements OrderProductLineItemBOShippingExtension<OrderProductLineItemBOImpl>,
            BusinessObjectInvalidationListener
{
    /**
     * Cast once, when the extension is created; the persistent object must be a ProductLineItem,
     * and the fallback path also casts it to LineItemPO.
     */
    private final ProductLineItem persistentObject = (ProductLineItem)getPersistentObject();
    private OrderShippingMethodBO shippingMethod;

    public OrderProductLineItemBOShippingExtensionImpl(String extensionID, OrderProductLineItemBOImpl extendedObject)
    {
        super(extensionID, extendedObject);
        extendedObject.getInvalidationHandler().addInvalidationListener(this);
        clearState();
    }

    @Override
    public OrderShippingMethodBO getShippingMethod()
    {
        // When there is neither a shipping method nor an ID, the cache stays null, so every call
        // repeats the lookup and returns null.
        if (shippingMethod == null)
        {
            ShippingMethod shippingMethodPO = persistentObject.getShippingMethod(); 
            
            if (shippingMethodPO != null)
            {
                shippingMethod = new OrderShippingMethodBOImpl(shippingMethodPO, getContext());
            }
            else
            {
                // no persistent shipping method available, a fallback shipping method is used instead
                String id = ((LineItemPO)persistentObject).getShippingMethodID();

                // if there is an ID, create a fallback BO and pass the display name from the attribute value
                if (id != null)
                {
                    // The display name comes from the "ShippingMethodDisplayName" attribute and
                    // may be null; only the ID decides whether a fallback is built.
                    String displayName = persistentObject.getString("ShippingMethodDisplayName");
                    shippingMethod = new FallbackOrderShippingMethodBOImpl(id, displayName);
                }
            }
        }

        return shippingMethod;
    }

    @Override
    @Deprecated
    public OrderShippingMethodBO getOrderShippingMethodBO()
    {
        return getShippingMethod();
    }

    @Override
    public void objectInvalid(BusinessObject source)
    {
        clearState();
    }

    protected void clearState()
    {
        shippingMethod = null;
    }
}
