// Stand-in for the host platform's A/B test business object: enabled flag and run period.
package com.cyrinor.component.marketing.capi.abtest;

import java.util.Date;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface ABTestBO extends BusinessObject
{
    boolean isEnabled();

    Date getStartDate();

    Date getEndDate();
}
