// Stand-in for the host platform's promotion code group: its ID, end date and whether promotion time / target groups apply.
package com.cyrinor.component.promotion.capi;

import java.util.Date;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface PromotionCodeGroupBO extends BusinessObject
{
    String getPromotionCodeGroupID();

    Date getEndDate();

    boolean isUsePromotionTime();

    boolean isUsePromotionTargetGroups();
}
