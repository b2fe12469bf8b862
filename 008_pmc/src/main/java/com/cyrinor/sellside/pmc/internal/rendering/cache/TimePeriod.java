/*
 * Models a validity window whose two ends both count as inside, built from a pagelet alone or from
 * an assignment together with its pagelet. When combined, the window is the intersection of the
 * two: the later start and the earlier end, with a missing bound read as unbounded.
 */
package com.cyrinor.sellside.pmc.internal.rendering.cache;

import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;

import java.util.Date;

public class TimePeriod {
    final Date from;
    final Date to;

    /**
     * These bounds replace null dates, and getDate compares against them by reference, so only
     * these exact instances select its mode.
     */
    public final static Date POS_INFINITY = new Date(Long.MAX_VALUE);
    public final static Date NEG_INFINITY = new Date(0);
    
    public TimePeriod(PageletAssignment<?> assignment) {
        from = getDate(assignment.getValidFrom(), assignment.getPagelet().getValidFrom(), NEG_INFINITY);
        to   = getDate(assignment.getPagelet().getValidTo(), assignment.getValidTo(), POS_INFINITY);
    }
    
    public TimePeriod(Pagelet pagelet) {
        from = getDate(pagelet.getValidFrom(), NEG_INFINITY);
        to   = getDate(pagelet.getValidTo(), POS_INFINITY);
    }    
    
    /**
     * Example: assignment 0..4 with pagelet 2..3 gives from 2 and to 3, and assignment 0..2 with
     * pagelet 1..3 gives 1..2.
     */
    private TimePeriod(Date assignmentFrom, Date assignmentTo, Date pageletFrom, Date pageletTo) {
        from = getDate(assignmentFrom, pageletFrom, NEG_INFINITY);
        to   = getDate(pageletTo, assignmentTo, POS_INFINITY);   
    }

    TimePeriod(long from, long to) {
        this.from = new Date(from);
        this.to   = new Date(to);
    }

    public boolean isInRange(Date d) {
        // Both ends are inclusive: for the window 2..3, dates 2 and 3 are in range and 4 is not.
        return d.equals(from) ? true : d.equals(to) ? true : d.after(from) && d.before(to) ;
    }
    
    public boolean before(Date d) {
        return to.before(d);
    }

    public boolean after(Date d) {
        return from.after(d);
    }    
    
    @Override
    public String toString() {
        return "TimePeriod [from=" + from.getTime() + ", to=" + to.getTime() + "]";
    }
    
    private static Date getDate(Date d1, Date d2, Date defaultDate) {
        d1 = getDate(d1, defaultDate);
        d2 = getDate(d2, defaultDate);
        
        // With NEG_INFINITY this returns the later date and with POS_INFINITY the earlier one;
        // equal dates are the same instant, so either branch gives the same result.
        return d1.before(d2) ? (defaultDate == NEG_INFINITY ? d2 : d1) : (defaultDate == POS_INFINITY ? d2 : d1);
    }        
    
    private static Date getDate(Date date, Date defaultDate) {
        return date != null ? date : defaultDate;
    }    
    
    public static void main(String[] args) {
        System.out.println(new TimePeriod(new Date(0), new Date(4), new Date(2), new Date(3)));
        System.out.println(new TimePeriod(new Date(2), new Date(3), new Date(0), new Date(4)));
        System.out.println(new TimePeriod(new Date(0), new Date(2), new Date(1), new Date(3)));
        System.out.println(new TimePeriod(new Date(2), new Date(4), new Date(0), new Date(3)));
    }
    
}
