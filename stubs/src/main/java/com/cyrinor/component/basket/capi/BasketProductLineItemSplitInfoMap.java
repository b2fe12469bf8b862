// Stand-in for the host platform's map from basket product line items to their split infos.
package com.cyrinor.component.basket.capi;

import java.util.Collection;
import java.util.Map;

public interface BasketProductLineItemSplitInfoMap extends Map<BasketProductLineItemBO, Collection<BasketProductLineItemSplitInfo>>
{
}
