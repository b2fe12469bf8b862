package com.cyrinor.sellside.appbase.b2c.capi.basket;

import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfo;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfoMap;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfoMergeStrategy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract split info merging strategy. It provides the framework to merge split infos into original product line
 * items. Subclasses have to provide the shrinking and mapping details.
 */
public abstract class AbstractPLISplitInfoMergeStrategy implements BasketProductLineItemSplitInfoMergeStrategy
{

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfoMergeStrategy#merge(com.cyrinor.component.basket.capi.
     * BasketProductLineItemSplitInfoMap)
     */
    @Override
    public Map<BasketProductLineItemSplitInfo, BasketProductLineItemBO> merge(BasketProductLineItemSplitInfoMap pliSplitInfoMap)
    {
        BasketProductLineItemSplitInfoMap shrinkedPliSplitInfoMap = this.shrink(pliSplitInfoMap);
        Map<BasketProductLineItemSplitInfo, BasketProductLineItemBO> storeResult = this.store(shrinkedPliSplitInfoMap);
        this.map(storeResult);
        return storeResult;
    }

    /**
     * Shrinks the given split info map according to the handled semantic.
     *
     * @param pliSplitInfoMap
     *            Represents a map of product line items and split infos.
     * @return a shrinked split info map
     */
    protected abstract BasketProductLineItemSplitInfoMap shrink(BasketProductLineItemSplitInfoMap pliSplitInfoMap);

    /**
     * Maps the given information according to the handled semantic.
     *
     * @param storeResult
     *            Represents the map that resulted from storing the PLI split informations.
     */
    protected abstract void map(Map<BasketProductLineItemSplitInfo, BasketProductLineItemBO> storeResult);

    /**
     * Stores product line items from the {@code pliSplitInfoMap} and split infos contained in map's keys.
     *
     * @param pliSplitInfoMap
     *            Map of product line items and split infos that have to be stored.
     * @return returns the stored map
     */
    protected Map<BasketProductLineItemSplitInfo, BasketProductLineItemBO> store(BasketProductLineItemSplitInfoMap pliSplitInfoMap)
    {
        Map<BasketProductLineItemSplitInfo, BasketProductLineItemBO> storeResult = new HashMap<BasketProductLineItemSplitInfo, BasketProductLineItemBO>();

        if (pliSplitInfoMap.size() > 0)
        {
            // in any case we have to operate on the same basket,
            // every lineitem and every splitInfo contains as well the basket ref

            BasketBO basket = pliSplitInfoMap.keySet().iterator().next().getBasketBO();

            // iterate over pli's
            for (BasketProductLineItemBO source : basket.getProductLineItemBOs())
            {
                Collection<BasketProductLineItemSplitInfo> pliSplitInfos = pliSplitInfoMap.get(source);

                if (pliSplitInfos != null && pliSplitInfos.size() != 0)
                {
                    if (pliSplitInfos.size() == 1)
                    {
                        BasketProductLineItemSplitInfo pliSplitInfo = pliSplitInfos.iterator().next();
                        source.setQuantity(pliSplitInfo.getQuantity(), true);
                        storeResult.put(pliSplitInfo, source);
                    }
                    else
                    {
                        for (BasketProductLineItemSplitInfo pliSplitInfo : pliSplitInfos)
                        {
                            BasketProductLineItemBO clone = basket.cloneProductLineItemBO(source);
                            clone.setQuantity(pliSplitInfo.getQuantity(), true);
                            storeResult.put(pliSplitInfo, clone);
                        }

                        // after copying the data the original can be
                        // removed
                        basket.removeLineItem(source);
                    }
                }
                else
                {
                    basket.removeLineItem(source);
                }
            }
        }

        return storeResult;
    }
}
