// Stand-in for the host platform's primary key of the reservation of a promotion for a basket.
package com.cyrinor.component.marketing.internal.promotion.assignment;

import java.util.Objects;

public class PromotionBasketReservationPOKey
{
    private final String promotionUuid;
    private final String basketId;

    public PromotionBasketReservationPOKey(String promotionUuid, String basketId)
    {
        this.promotionUuid = promotionUuid;
        this.basketId = basketId;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof PromotionBasketReservationPOKey))
        {
            return false;
        }
        PromotionBasketReservationPOKey other = (PromotionBasketReservationPOKey)obj;
        return Objects.equals(promotionUuid, other.promotionUuid) && Objects.equals(basketId, other.basketId);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(promotionUuid, basketId);
    }
}
