// Stand-in for the host platform's accessibility condition of a period: a date lies within it.
package com.cyrinor.beehive.businessobject.capi.accessibility;

import java.util.Date;

public class PeriodCondition
{
    /**
     * @return whether the date lies in the period from start to end, both included; a missing bound is open
     */
    public boolean evaluate(Date start, Date end, Date date)
    {
        return (start == null || !date.before(start)) && (end == null || !date.after(end));
    }
}
