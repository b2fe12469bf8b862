package com.cyrinor.sellside.appbase.b2c.capi.order;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

/**
 * Order line item extension for the gift options (gift wrap, gift message) chosen for one product line item.
 * Extension ID "Gifting".
 */
public interface OrderProductLineItemBOGiftingExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
    /**
     * @deprecated Use {@link #getOrderGiftWrapLineItemBO()} instead.
     */
    @Deprecated
    public GiftWrapLineItemBO getGiftWrap();

    /**
     * @deprecated Use {@link #getOrderGiftWrapLineItemBO()} instead.
     */
    @Deprecated
    public GiftWrapLineItemBO getGiftWrapLineItemBO();

    public OrderGiftWrapLineItemBO getOrderGiftWrapLineItemBO();

    /**
     * @deprecated Use {@link #getOrderGiftMessageLineItemBO()} instead.
     */
    @Deprecated
    public OrderGiftMessageLineItemBO getGiftMessage();

    /**
     * @deprecated Use {@link #getOrderGiftMessageLineItemBO()} instead.
     */
    @Deprecated
    public OrderGiftMessageLineItemBO getGiftMessageLineItemBO();

    public OrderGiftMessageLineItemBO getOrderGiftMessageLineItemBO();

    public boolean isGiftOptionMarked();

    public boolean isGiftWrappable();

    public boolean isGiftMessagable();
}
