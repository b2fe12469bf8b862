// Stand-in for the host platform's handler that fills the placeholders of a promotion's dynamic message.
package com.cyrinor.component.marketing.capi.promotion.message;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

public interface DynamicMessageHandler
{
    String replaceMessagePlaceholders(String message, Money money, Quantity quantity, LocaleInformation locale);
}
