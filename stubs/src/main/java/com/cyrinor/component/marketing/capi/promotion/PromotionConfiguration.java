// Stand-in for the host platform's promotion configuration: the date promotions are evaluated at.
package com.cyrinor.component.marketing.capi.promotion;

import java.util.Date;

public interface PromotionConfiguration
{
    Date getCurrentDate();
}
