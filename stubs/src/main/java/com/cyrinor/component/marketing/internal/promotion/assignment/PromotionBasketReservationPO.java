// Stand-in for the host platform's persistent reservation of a promotion for a basket: creation and expiration.
package com.cyrinor.component.marketing.internal.promotion.assignment;

import java.util.Date;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;

public interface PromotionBasketReservationPO extends PersistentObject
{
    Date getCreationDate();

    void setCreationDate(Date creationDate);

    Date getExpirationDate();

    void setExpirationDate(Date expirationDate);

    void remove();
}
