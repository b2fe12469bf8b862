// Stand-in for the host platform's basket line item extension for the gift wrap and gift message of a line item.
package com.cyrinor.component.basket.capi.extension;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.BasketGiftMessageLineItemBO;
import com.cyrinor.component.basket.capi.BasketGiftWrapLineItemBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.product.capi.ProductBO;

public interface BasketProductLineItemBOGiftingExtension extends BusinessObjectExtension<BasketProductLineItemBO>
{
    boolean hasGiftWrap();

    BasketGiftWrapLineItemBO getBasketGiftWrapLineItemBO();

    BasketGiftWrapLineItemBO createBasketGiftWrapLineItemBO(ProductBO giftWrap);

    boolean hasGiftMessage();

    BasketGiftMessageLineItemBO getBasketGiftMessageLineItemBO();

    BasketGiftMessageLineItemBO createBasketGiftMessageLineItemBO(ProductBO giftMessage);

    boolean isGiftOptionMarked();

    void setGiftOptionMarker(boolean giftOption);
}
