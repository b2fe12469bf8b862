// Stand-in for the host platform's map from basket product line items to their split infos (insertion ordered).
package com.cyrinor.component.basket.orm.internal;

import java.util.Collection;
import java.util.LinkedHashMap;

import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfo;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfoMap;

public class PLISplitInfoMapImpl extends LinkedHashMap<BasketProductLineItemBO, Collection<BasketProductLineItemSplitInfo>>
                implements BasketProductLineItemSplitInfoMap
{
    private static final long serialVersionUID = 1L;
}
