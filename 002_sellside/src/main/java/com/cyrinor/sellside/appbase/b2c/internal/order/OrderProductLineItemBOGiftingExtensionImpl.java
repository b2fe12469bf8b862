package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationListener;
import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBOExtension;
import com.cyrinor.sellside.appbase.b2c.capi.order.GiftWrapLineItemBO;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderGiftMessageLineItemBO;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderGiftWrapLineItemBO;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderProductLineItemBOGiftingExtension;

import java.util.Iterator;

/**
 * Order product line item BO gifting usecase extension implementation
 */
public class OrderProductLineItemBOGiftingExtensionImpl extends
                AbstractPersistentObjectBOExtension<OrderProductLineItemBOImpl>
                implements OrderProductLineItemBOGiftingExtension<OrderProductLineItemBOImpl>,
                BusinessObjectInvalidationListener

{
    private final ProductLineItem persistentObject = (ProductLineItem) getPersistentObject();

    private OrderGiftWrapLineItemBO giftWrapLineItem;

    private OrderGiftMessageLineItemBO giftMessageLineItem;

    public OrderProductLineItemBOGiftingExtensionImpl(String extensionID, OrderProductLineItemBOImpl extendedObject)
    {
        super(extensionID, extendedObject);
        extendedObject.getInvalidationHandler().addInvalidationListener(this);
        clearState();
    }

    public boolean hasGiftWrap()
    {
        return getOrderGiftWrapLineItemBO() != null;
    }

    /**
     * @deprecated This is not supported in the current model. Use {@link #getOrderGiftWrapLineItemBO()} instead.
     */
    @Deprecated
    @Override
    public GiftWrapLineItemBO getGiftWrap()
    {
        return null;
    }

    /**
     * @deprecated This is not supported in the current model. Use {@link #getOrderGiftWrapLineItemBO()} instead.
     */
    @Deprecated
    @Override
    public GiftWrapLineItemBO getGiftWrapLineItemBO()
    {
        return null;
    }

    @Override
    public OrderGiftWrapLineItemBO getOrderGiftWrapLineItemBO()
    {
        if (giftWrapLineItem == null)
        {
            ServiceLineItem serviceLineItem = getGiftOptionServiceLineItem(persistentObject, "GiftWrapService");
            if (serviceLineItem != null)
            {
                giftWrapLineItem = (OrderGiftWrapLineItemBO) getExtendedObject().getOrderBO().createProductLineItemBO(
                                (ProductLineItem) serviceLineItem.createDependentProductLineItemsIterator().next());
            }
        }
        return giftWrapLineItem;
    }

    public boolean hasGiftMessage()
    {
        return getOrderGiftMessageLineItemBO() != null;
    }

    /**
     * @deprecated Use {@link #getOrderGiftMessageLineItemBO()} instead.
     */
    @Deprecated
    @Override
    public OrderGiftMessageLineItemBO getGiftMessage()
    {
        return getOrderGiftMessageLineItemBO();
    }

    /**
     * @deprecated Use {@link #getOrderGiftMessageLineItemBO()} instead.
     */
    @Deprecated
    @Override
    public OrderGiftMessageLineItemBO getGiftMessageLineItemBO()
    {
        return getOrderGiftMessageLineItemBO();
    }

    @Override
    public OrderGiftMessageLineItemBO getOrderGiftMessageLineItemBO()
    {
        if (giftMessageLineItem == null)
        {
            ServiceLineItem serviceLineItem = getGiftOptionServiceLineItem(persistentObject, "GiftMessageService");
            if (serviceLineItem != null)
            {
                giftMessageLineItem = (OrderGiftMessageLineItemBO) getExtendedObject().getOrderBO().createProductLineItemBO(
                                (ProductLineItem) serviceLineItem.createDependentProductLineItemsIterator().next());
            }
        }
        return giftMessageLineItem;
    }

    /**
     * @return true if either the gift wrap or message option has been chosen for this product line item, false
     * otherwise
     * @deprecated Use {@link #hasGiftWrap()} or {@link #hasGiftMessage()} instead.
     */
    @Deprecated
    @Override
    public boolean isGiftOptionMarked()
    {
        return hasGiftWrap() || hasGiftMessage();
    }

    /**
     * @return true if this product line item can be gift wrapped, i.e. if its product supports the gift wrap use case
     * @deprecated use {@link #hasGiftWrap()} instead
     */
    @Deprecated
    @Override
    public boolean isGiftWrappable()
    {
        return hasGiftWrap();
    }

    /**
     * @return true if this product line item can be provided with an individual message for the gift recipient, i.e. if
     * its product supports the use case gift message
     * @deprecated use {@link #hasGiftMessage()} instead
     */
    @Deprecated
    @Override
    public boolean isGiftMessagable()
    {
        return hasGiftMessage();
    }

    @Override
    public void objectInvalid(BusinessObject source)
    {
        clearState();
    }

    protected void clearState()
    {
        giftWrapLineItem = null;
        giftMessageLineItem = null;
    }

    /**
     * Retrieves the gift option service line item which is attached to the current line item and has the given name. If
     * none exists, null is returned.
     *
     * @param parent the given line item
     * @param service the name
     * @return the service line item or null if none exists
     */
    private ServiceLineItem getGiftOptionServiceLineItem(ProductLineItem parent, String service)
    {
        if (parent.getDependentServiceLineItemsCount() < 1)
        {
            return null;
        }

        for (Iterator<ServiceLineItem> iter = parent.createDependentServiceLineItemsIterator(); iter.hasNext();)
        {
            ServiceLineItem serviceLineItem = iter.next();
            if (service.equals(serviceLineItem.getName()))
            {
                // without dependent product line items there are no gift options
                if (serviceLineItem.getDependentProductLineItemsCount() > 0)
                {
                    return serviceLineItem;
                }
            }
        }
        return null;
    }
}
