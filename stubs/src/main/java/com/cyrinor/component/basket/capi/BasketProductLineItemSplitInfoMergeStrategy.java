// Stand-in for the host platform's strategy that merges split infos back into basket product line items.
package com.cyrinor.component.basket.capi;

import java.util.Map;

public interface BasketProductLineItemSplitInfoMergeStrategy
{
    Map<BasketProductLineItemSplitInfo, BasketProductLineItemBO> merge(BasketProductLineItemSplitInfoMap pliSplitInfoMap);
}
