package com.cyrinor.sellside.rest.pmc.capi.resource.handler;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.component.rest.capi.resourceobject.LinkRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.PageletRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.slot.SlotRO;

import java.util.Collection;
import java.util.Date;

/**
 * Pagelet Resource Handler Interface
 */
public interface PageletHandler
{
    /**
     * Sets the path
     * 
     * @param path
     *            the path to set
     * @return handler that it can be used as a fluent api (chaining calls)
     */
    public PageletHandler setPath(String path);

    /**
     * Sets the date to check the lifecycle of the pagelet. (Optional parameter)
     * 
     * @param date
     *            date to check the lifecycle of the pagelet
     * @return handler that it can be used as a fluent api (chaining calls)
     */
    public PageletHandler setDate(Date date);

    /**
     * Sets the user locale (Optional parameter)
     * 
     * @param locale
     * @return handler that it can be used as a fluent api (chaining calls)
     */
    public PageletHandler setLocale(LocaleInformation locale);

    /**
     * Returns the pagelets with all content
     * 
     * @param pageletId
     *            optional pageletId for a sub pagelet of a subslot
     * @param depth
     *            of how far the slot/pagelet relations should be resolved. Further on from this depth links are used instead of
     *            resource objects.
     * @return resource object with the pagelets with all content
     */
    public PageletRO getPagelet(String pageletId, int depth);

    /**
     * Returns the slot
     * 
     * @param parentPageletId
     *            the parent pagelet ID of the slot
     * @param slotId
     *            the slot ID in the given parent
     * @param depth
     *            of how far the slot/pagelet relations should be resolved. Further on from this depth links are used instead of
     *            resource objects.
     * @return resource object with the pagelets with all content
     */
    public SlotRO getSlot(String parentPageletId, String slotId, int depth);

    /**
     * Returns a collection of all published pagelets in the given domain.
     * 
     * @return a collection of all published pagelets
     */
    public Collection<LinkRO> getPagelets();
}
