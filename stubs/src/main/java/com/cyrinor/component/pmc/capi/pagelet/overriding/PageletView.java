// Stand-in for the host platform's view on a pagelet in a domain: the base pagelet or its derived (overloaded) copy.
package com.cyrinor.component.pmc.capi.pagelet.overriding;

import com.cyrinor.component.pmc.capi.pagelet.Pagelet;

public interface PageletView extends Pagelet
{
    /**
     * @return whether a derived pagelet overloads the base pagelet in the view's domain
     */
    boolean isDerived();

    Pagelet getBase();

    /**
     * @return the derived pagelet, or null
     */
    Pagelet getDerived();
}
