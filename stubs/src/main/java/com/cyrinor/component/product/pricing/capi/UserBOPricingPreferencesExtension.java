// Stand-in for the host platform's user extension that holds the user's price display preferences.
package com.cyrinor.component.product.pricing.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.user.capi.UserBO;

public interface UserBOPricingPreferencesExtension extends BusinessObjectExtension<UserBO>
{
    PriceDisplayPreferences getPriceDisplayPreferences();
}
