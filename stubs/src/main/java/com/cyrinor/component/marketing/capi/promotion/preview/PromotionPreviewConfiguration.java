// Stand-in for the host platform's promotion preview configuration: date, user groups, available promotions only.
package com.cyrinor.component.marketing.capi.promotion.preview;

import java.util.Collection;
import java.util.Date;

import com.cyrinor.beehive.core.capi.user.UserGroup;

public interface PromotionPreviewConfiguration
{
    Date getDate();

    Collection<UserGroup> getUserGroups();

    boolean isShowAvailablePromotionsOnly();
}
