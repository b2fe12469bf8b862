/*
 * Copies each product line item's gifting state onto every one of its split infos so that the
 * merge strategy can restore it later. The state copied is the wrap product, the message product,
 * the message text and the gift option marker, each under a fixed key.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.component.basket.capi.BasketLineItemMessage;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfo;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitStrategy;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.sellside.appbase.b2c.capi.basket.AbstractPLISplitInfoSplitStrategy;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketGiftMessageLineItemBO;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketGiftWrapLineItemBO;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketProductLineItemBOGiftingExtension;
import com.cyrinor.sellside.appbase.b2c.capi.basket.GiftingPLISplitInfoConstants;

import java.util.Collection;

/** Split strategy for gift options. */
public class GiftingPLISplitInfoSplitStrategy extends AbstractPLISplitInfoSplitStrategy
                                           implements BasketProductLineItemSplitStrategy, GiftingPLISplitInfoConstants
{
    /**
     * Adds information to PLISplitInfos
     *
     * @param pliSplitInfos Collection of already splitted {@link com.cyrinor.beehive.bts.capi.orderprocess.LineItem}s
     * @param productLineItem the {@link BasketProductLineItemBO} of which the quantity should be splitted
     */
    public void map(BasketProductLineItemBO productLineItem, Collection<BasketProductLineItemSplitInfo> pliSplitInfos)
    {
        // Every split info of the item gets the same values; splitting does not divide the wrap or
        // message between entries.
        for(BasketProductLineItemSplitInfo aPliSplitInfo : pliSplitInfos)
        {
            // Add the wrap product to the splitInfo
            ProductBO giftWrapProduct = null;
            BasketGiftWrapLineItemBO giftWrap = productLineItem.getExtension(BasketProductLineItemBOGiftingExtension.class).getGiftWrap();
            if(giftWrap != null)
            {
                giftWrapProduct = giftWrap.getProduct();
            }

            // Null is stored explicitly when there is no wrap, which the merge side reads as
            // removing the wrap for a marked item.
            aPliSplitInfo.set("GiftWrapProduct", giftWrapProduct);

            // Add the message product to the splitInfo
            ProductBO giftMessageProduct = null;
            BasketGiftMessageLineItemBO giftMessage = productLineItem.getExtension(BasketProductLineItemBOGiftingExtension.class).getGiftMessage();
            if(giftMessage != null)
            {
                giftMessageProduct = giftMessage.getProduct();
            }

            aPliSplitInfo.set("GiftMessageProduct", giftMessageProduct);

            // Add the message to the splitInfo
            BasketLineItemMessage lineItemMessage = null;

            // The text comes from the same gift message as the message product, so it is null
            // whenever that product is.
            if(giftMessage != null)
            {
                lineItemMessage = giftMessage.getMessage();
            }
            // The text is stored as it is, and the marker that follows is stored as a Boolean
            // object because the merge side casts it back to Boolean.
            aPliSplitInfo.set("GiftMessageMessage", lineItemMessage);

            // Add markers
            aPliSplitInfo.set("GiftOptionMarked", new Boolean(productLineItem.getExtension(BasketProductLineItemBOGiftingExtension.class).isGiftOptionMarked()));
        }

    }
}
