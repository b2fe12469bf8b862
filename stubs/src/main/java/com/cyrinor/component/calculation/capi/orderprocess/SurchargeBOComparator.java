// Stand-in for the host platform's surcharge ordering: sorts surcharges by their ID (surcharges without ID first).
package com.cyrinor.component.calculation.capi.orderprocess;

import java.util.Comparator;

public class SurchargeBOComparator implements Comparator<SurchargeBO>
{
    @Override
    public int compare(SurchargeBO s1, SurchargeBO s2)
    {
        return Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(s1.getID(), s2.getID());
    }
}
