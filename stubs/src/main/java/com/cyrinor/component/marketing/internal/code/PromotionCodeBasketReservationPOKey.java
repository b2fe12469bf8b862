// Stand-in for the host platform's primary key of the reservation of a promotion code for a basket.
package com.cyrinor.component.marketing.internal.code;

import java.util.Objects;

public class PromotionCodeBasketReservationPOKey
{
    private final String promotionCodeId;
    private final String basketId;

    public PromotionCodeBasketReservationPOKey(String promotionCodeId, String basketId)
    {
        this.promotionCodeId = promotionCodeId;
        this.basketId = basketId;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof PromotionCodeBasketReservationPOKey))
        {
            return false;
        }
        PromotionCodeBasketReservationPOKey other = (PromotionCodeBasketReservationPOKey)obj;
        return Objects.equals(promotionCodeId, other.promotionCodeId) && Objects.equals(basketId, other.basketId);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(promotionCodeId, basketId);
    }
}
