/*
 * Folds the gifting data carried on split infos back into product line items after a split. shrink
 * works per line item. It merges every split info treated as not gift-marked into the first such
 * entry by adding their quantities, and leaves gift-marked entries separate. map then writes the
 * marker, wrap product, message product and message text from each split info onto its line item's
 * gifting extension. The keys read here are the ones the split strategy's map writes, so both
 * classes must agree on key names and value types.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.quantity.QuantityCalculator;
import com.cyrinor.beehive.foundation.quantity.QuantityException;
import com.cyrinor.component.basket.capi.BasketLineItemMessage;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfo;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfoMap;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfoMergeStrategy;
import com.cyrinor.component.basket.orm.internal.PLISplitInfoMapImpl;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.sellside.appbase.b2c.capi.basket.AbstractPLISplitInfoMergeStrategy;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketGiftMessageLineItemBO;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketProductLineItemBOGiftingExtension;
import com.cyrinor.sellside.appbase.b2c.capi.basket.GiftingPLISplitInfoConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Merge strategy for gift option marked products, wrap products, message products and message of non gift option
 * marked products.
 */
public class GiftingPLISplitInfoMergeStrategy extends AbstractPLISplitInfoMergeStrategy
                                           implements BasketProductLineItemSplitInfoMergeStrategy, GiftingPLISplitInfoConstants
{
    /**
     * Merges the non gift option marked pliSplitInfos of each pli into one
     *
     * @param pliSplitInfoMap The BasketProductLineItemSplitInfoMap containing the {@link BasketProductLineItemSplitInfo}
     *                        with updatet stock levels and information
     * @return the map with at most one mergeable non gift option marked splitinfo per pli
     */
    protected BasketProductLineItemSplitInfoMap shrink(BasketProductLineItemSplitInfoMap pliSplitInfoMap)
    {
        // A new map is built rather than editing the input; each line item of the input appears in
        // it once, with its reduced collection.
        PLISplitInfoMapImpl resultMap = new PLISplitInfoMapImpl();
        QuantityCalculator quantityCalculator = new QuantityCalculator();
        for(BasketProductLineItemBO pli : pliSplitInfoMap.keySet())
        {
            Collection<BasketProductLineItemSplitInfo> pliSplitInfos = pliSplitInfoMap.get(pli);
            // Holds the first non-gift split info met for this line item; later non-gift entries
            // add their quantity to it. Example: non-gift quantities 2 and 3 leave one entry of 5.
            BasketProductLineItemSplitInfo nonGiftPliSplitInfo = null;
            Collection<BasketProductLineItemSplitInfo> newPliSplitInfos = new ArrayList<BasketProductLineItemSplitInfo>();
            
            for(BasketProductLineItemSplitInfo pliSplitInfo : pliSplitInfos)
            {
                final Object giftOptionMarked = pliSplitInfo.get("GiftOptionMarked");
                boolean giftOptionMarker = pli.getExtension(BasketProductLineItemBOGiftingExtension.class).isGiftOptionMarked();
                // The line item's own marker is the default, and a stored split info value can
                // only turn a marked item into an unmarked one, never the reverse. Example: item
                // marked and split info false means non-gift; an unmarked item is non-gift
                // whatever the split info holds.
                if(giftOptionMarker && giftOptionMarked != null)
                {
                    // The stored value must be a Boolean, as the split strategy writes it, or this
                    // cast throws ClassCastException.
                    giftOptionMarker = (Boolean) giftOptionMarked;
                }

                if(!giftOptionMarker)
                {
                    if(nonGiftPliSplitInfo != null)
                    {
                        try
                        {
                            // The sum is set on the first non-gift split info object itself, so
                            // that same object in the input collection also carries the merged
                            // quantity.
                            Quantity mergedQuantity = quantityCalculator.add(nonGiftPliSplitInfo.getQuantity(), pliSplitInfo.getQuantity());
                            nonGiftPliSplitInfo.setQuantity(mergedQuantity);
                            // Message is not unique and should be able to set multiple times
                        }
                        catch(QuantityException qe)
                        {
                            // When the two quantities cannot be added, this entry is kept as a
                            // separate split info instead of being dropped.
                            newPliSplitInfos.add(pliSplitInfo);
                        }
                    }
                    else
                    {
                        nonGiftPliSplitInfo = pliSplitInfo;
                        newPliSplitInfos.add(pliSplitInfo);
                    }
                }
                else
                {
                    // Gift-marked entries are never merged, so each keeps its own quantity, wrap
                    // and message data.
                    newPliSplitInfos.add(pliSplitInfo);
                }
            }
            resultMap.put(pli, newPliSplitInfos);
        }
        return resultMap;
    }

    /**
     * Maps information from PLISplitInfos to PLIs
     *
     * @param splitMap The {@link BasketProductLineItemSplitInfo}s with updated information
     */
    protected void map(Map<BasketProductLineItemSplitInfo, BasketProductLineItemBO> splitMap)
    {
        for(BasketProductLineItemSplitInfo pliSplitInfo : splitMap.keySet())
        {
            BasketProductLineItemBO pli = splitMap.get(pliSplitInfo);

            // Markers

            final Object giftOptionMarked = pliSplitInfo.get("GiftOptionMarked");
            boolean giftOptionMarker = pli.getExtension(BasketProductLineItemBOGiftingExtension.class).isGiftOptionMarked();
            // Same marker rule as in shrink: the split info value overrides only when the line
            // item is already marked.
            if(giftOptionMarker && giftOptionMarked != null)
            {
                giftOptionMarker = (Boolean) giftOptionMarked;
            }

            BasketProductLineItemBOGiftingExtension pLIGiftingExt = pli.getExtension(BasketProductLineItemBOGiftingExtension.class);
            // The resolved marker is written back even when false, so an item can lose its gift
            // option here; for an unmarked result, the wrap and message are left as they are.
            pLIGiftingExt.setGiftOptionMarker(giftOptionMarker);

            if(giftOptionMarker)
            {
                // get
                Object giftWrapProduct = pliSplitInfo.get("GiftWrapProduct");

                // remove old gift wrap
                if(pLIGiftingExt.hasGiftWrap())
                {
                    // The existing wrap is removed first, so a marked split info without a wrap
                    // product leaves the item with no wrap.
                    pLIGiftingExt.removeGiftWrap();
                }

                // create new gift wrap
                if(giftWrapProduct != null)
                {
                    pLIGiftingExt.createGiftWrap((ProductBO) giftWrapProduct);
                }

                // Message
                Object giftMessageProduct = pliSplitInfo.get("GiftMessageProduct");

                // The text of a gift message about to be removed is kept so it survives the
                // message product being recreated.
                BasketLineItemMessage lineItemMessage = null;
                // remove gift message
                if(pLIGiftingExt.hasGiftMessage())
                {
                    // store message of gift message to be deleted
                    lineItemMessage = pLIGiftingExt.getGiftMessage().getMessage();
                    // delete gift message
                    pli.getExtension(BasketProductLineItemBOGiftingExtension.class).removeGiftMessage();
                }

                if(giftMessageProduct != null)
                {
                    BasketGiftMessageLineItemBO giftMessage = pLIGiftingExt.createGiftMessage((ProductBO) giftMessageProduct);
                    if(lineItemMessage != null)
                    {
                        giftMessage.setMessage(lineItemMessage);
                    }
                }

                // map existing gift message
                Object giftMessageMessage = pliSplitInfo.get("GiftMessageMessage");
                // An explicit message from the split info then overrides the carried-over text; if
                // no message product was recreated, getGiftMessage may yield null and the text is
                // skipped.
                if(giftMessageMessage != null)
                {
                    BasketGiftMessageLineItemBO giftMessage = pLIGiftingExt.getGiftMessage();
                    if(giftMessage != null)
                    {
                        giftMessage.setMessage((BasketLineItemMessage) giftMessageMessage);
                    }
                }

            }
        }
    }
}
