// Stand-in for the host platform's ORM factory of promotion reservations for baskets (stored by the host's ORM engine).
package com.cyrinor.component.marketing.internal.promotion.assignment;

public interface PromotionBasketReservationPOFactory
{
    PromotionBasketReservationPO getObjectByPrimaryKey(PromotionBasketReservationPOKey key);

    PromotionBasketReservationPO create(String basketID, String promotionUUID, String userID);
}
