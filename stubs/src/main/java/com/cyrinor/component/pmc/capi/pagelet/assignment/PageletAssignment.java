// Stand-in for the host platform's assignment of a pagelet to a content entry point, with validity and position.
package com.cyrinor.component.pmc.capi.pagelet.assignment;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;

import java.util.Date;

public interface PageletAssignment<T> extends Assignment<Pagelet, T>, PersistentObject
{
    String getUUID();

    String getId();

    /**
     * @return the assigned pagelet
     */
    Pagelet getFrom();

    /**
     * @return the entry point the pagelet is assigned to
     */
    T getTo();

    /**
     * @return the assigned pagelet (same as {@link #getFrom()})
     */
    Pagelet getPagelet();

    Date getValidFrom();

    Date getValidTo();

    boolean isActive();
}
