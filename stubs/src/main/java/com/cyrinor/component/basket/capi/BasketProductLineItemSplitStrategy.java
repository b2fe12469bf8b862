// Stand-in for the host platform's strategy that splits a basket product line item into split infos (e.g. one per unit).
package com.cyrinor.component.basket.capi;

import java.util.Collection;

public interface BasketProductLineItemSplitStrategy
{
    Collection<BasketProductLineItemSplitInfo> split(BasketProductLineItemBO productLineItem);
}
