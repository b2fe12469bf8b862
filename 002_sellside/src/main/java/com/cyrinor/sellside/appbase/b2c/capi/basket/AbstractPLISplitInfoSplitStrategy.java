package com.cyrinor.sellside.appbase.b2c.capi.basket;

import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfo;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitStrategy;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.sellside.appbase.b2c.internal.basket.BasketProductLineItemSplitInfoImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Abstract split info split strategy. It provides the framework for a split strategy. Subclasses have to provide the
 * details of the strategy.
 */
public abstract class AbstractPLISplitInfoSplitStrategy implements BasketProductLineItemSplitStrategy
{

    /*
     * (non-Javadoc)
     *
     * @see
     * com.cyrinor.component.basket.capi.BasketProductLineItemSplitStrategy#split(com.cyrinor.component.basket.capi.
     * BasketProductLineItemBO)
     */
    @Override
    public Collection<BasketProductLineItemSplitInfo> split(BasketProductLineItemBO productLineItem)
    {
        Collection<BasketProductLineItemSplitInfo> pLISplitInfos = this.expand(productLineItem);
        // Mapping runs after expansion, so subclasses see the final list. The same collection,
        // with any changes they make, is returned.
        this.map(productLineItem, pLISplitInfos);
        return pLISplitInfos;
    }

    /**
     * Expands the given product line item into one or more split infos.
     *
     * @param productLineItem a product line item to split
     * @return split informations
     */
    protected Collection<BasketProductLineItemSplitInfo> expand(BasketProductLineItemBO productLineItem)
    {
        Collection<BasketProductLineItemSplitInfo> pLISplitInfos = new ArrayList<BasketProductLineItemSplitInfo>();

        ProductBO product = productLineItem.getProductBO();

        // Without a product, only the line item quantity decides whether to expand.
        Quantity minOrderQuantity = product != null ? product.getMinOrderQuantity() : null;
        BigDecimal minOrderQuantityValue = minOrderQuantity != null ? minOrderQuantity.getValue() : null;
        String minOrderQuantityUnit = minOrderQuantity != null ? minOrderQuantity.getUnit() : null;

        Quantity stepQuantity = product != null ? product.getStepQuantity() : null;
        BigDecimal stepQuantityValue = stepQuantity != null ? stepQuantity.getValue() : null;
        String stepQuantityUnit = stepQuantity != null ? stepQuantity.getUnit() : null;

        // Keep the line whole when the product's minimum order or step quantity exceeds one unit,
        // or the quantity has a fraction. For example, 2.5 gives one split info of 2.5. A quantity
        // of 3 with no larger minimum or step gives three infos of 1, with ids "1" to "3".
        if (minOrderQuantity != null && minOrderQuantityValue.compareTo(Quantity.getOneQuantity(minOrderQuantityUnit).getValue()) > 0
                        || stepQuantity != null && stepQuantityValue.compareTo(Quantity.getOneQuantity(stepQuantityUnit).getValue()) > 0
                        || productLineItem.getQuantity().getValue().remainder(BigDecimal.ONE).signum() != 0)
        {
            // do not expand, keep the whole line item quantity
            BasketProductLineItemSplitInfo aPliSplitInfo = new BasketProductLineItemSplitInfoImpl(productLineItem,
                            Integer.toString(1));
            aPliSplitInfo.setQuantity(productLineItem.getQuantity());

            pLISplitInfos.add(aPliSplitInfo);
        }
        else
        {
            // expand in case of default quantity
            for (int i = 0; i < productLineItem.getQuantity().getValue().intValue(); i++)
            {
                BasketProductLineItemSplitInfo aPliSplitInfo = new BasketProductLineItemSplitInfoImpl(productLineItem,
                                Integer.toString(i + 1));
                // Each split info holds one unit, in the line item's own unit.
                aPliSplitInfo.setQuantity(Quantity.getOneQuantity(productLineItem.getQuantity().getUnit()));

                pLISplitInfos.add(aPliSplitInfo);
            }
        }

        return pLISplitInfos;
    }

    /**
     * Maps the given information according to the handled semantic.
     *
     * @param productLineItem the product line item to map
     * @param pliSplitInfos the split infos
     */
    protected abstract void map(BasketProductLineItemBO productLineItem, Collection<BasketProductLineItemSplitInfo> pliSplitInfos);

}
