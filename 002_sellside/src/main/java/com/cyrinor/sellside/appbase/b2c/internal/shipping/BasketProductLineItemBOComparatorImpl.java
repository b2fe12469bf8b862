package com.cyrinor.sellside.appbase.b2c.internal.shipping;

import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.ProductLineItemBOComparator;

/**
 * Compares BasketProductLineItemBOs by their <code>position</code> attribute.
 */
public class BasketProductLineItemBOComparatorImpl implements ProductLineItemBOComparator<BasketProductLineItemBO>
{

    /**
     * Returns <code>0</code> if one of the parameters is <code>null</code>;
     * <code>Integer.compare(pli1.getPosition(), pli2.getPosition())</code> otherwise.
     * 
     * @param pli1
     *        BasketProductLineItemBO - the first BasketProductLineItemBO
     * @param pli2
     *        BasketProductLineItemBO - the second BasketProductLineItemBO
     * @return int -- 0 if either pli1 or pli2 is <code>null</code>,
     *         <code>Integer.compare(pli1.getPosition(), pli2.getPosition())</code> otherwise
     */
    @Override
    public int compare(final BasketProductLineItemBO pli1, final BasketProductLineItemBO pli2)
    {
        if ((pli1 != null) && (pli2 != null))
        {
            return Integer.compare(pli1.getPosition(), pli2.getPosition());
        }
        return 0;
    }

}
