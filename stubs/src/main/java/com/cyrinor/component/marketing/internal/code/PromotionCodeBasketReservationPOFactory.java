// Stand-in for the host platform's ORM factory of promotion code reservations (stored by the host's ORM engine).
package com.cyrinor.component.marketing.internal.code;

public interface PromotionCodeBasketReservationPOFactory
{
    PromotionCodeBasketReservationPO getObjectByPrimaryKey(PromotionCodeBasketReservationPOKey key);

    PromotionCodeBasketReservationPO create(String basketID, String promotionCodeID, String userID);

    void remove(PromotionCodeBasketReservationPOKey key);
}
