// Stand-in for the host platform's promotion business object: ID, currency, state and budget notification rules.
package com.cyrinor.component.promotion.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.foundation.quantity.Money;

public interface PromotionBO extends BusinessObject
{
    String getPromotionID();

    Currency getCurrency();

    boolean isAccessible();

    boolean isActive();

    boolean isBudgetNotificationRequired(Money amount);

    boolean isBudgetPercentageNotificationRequired(Money amount);

    boolean isBudgetExhaustedNotificationRequired(Money amount);
}
