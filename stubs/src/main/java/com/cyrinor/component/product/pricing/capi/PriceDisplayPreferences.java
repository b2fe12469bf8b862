// Stand-in for the host platform's price display preferences of a user (reached through UserBOPricingPreferencesExtension).
package com.cyrinor.component.product.pricing.capi;

import com.cyrinor.component.pricing.capi.PriceType;

public interface PriceDisplayPreferences
{
    PriceType getPriceDisplayType();
}
