package com.cyrinor.sellside.rest.pmc.capi.resource.handler;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.rest.capi.resourceobject.LinkRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.PageletEntryPointRO;

import java.util.Collection;
import java.util.Date;
import java.util.function.Predicate;

/**
 * PageletEntryPoint Resource Handler Interface
 */
public interface PageletEntryPointHandler
{
    /**
     * Sets the path
     * 
     * @param path
     *            the path to set
     * @return handler that it can be used as a fluent api (chaining calls)
     */
    public PageletEntryPointHandler setPath(String path);

    /**
     * Returns only page PageletEntrPoints of the current domain
     * 
     * @return All links to PageletEntryPoints with isPage() true of the current domains
     */
    public default Collection<LinkRO> getPages()
    {
        return getPageletEntryPoints(p -> p.isPage());
    }

    /**
     * Returns only include PageletEntrPoints of the current domain
     * 
     * @return All links to PageletEntryPoints with isPage() false of the current domains
     */
    public default Collection<LinkRO> getIncludes()
    {
        return getPageletEntryPoints(p -> !p.isPage());
    }

    /**
     * Returns a collection of links to PageletEntryPoint resources
     * 
     * @param filter
     *            filter how PageletEntryPoint will be choose. (functional interface parameter from Collection.stream().filter())
     * @return a collection of links to PageletEntryPoint resources
     */
    public Collection<LinkRO> getPageletEntryPoints(Predicate<PageletEntryPoint> filter);

    /**
     * Returns a PageletEntryPoint with the assigned slots and related Pagelets
     * 
     * @param name
     *            PageletEntryPoint ID
     * @param depth
     *            the depth of how far the slot/pagelet relations should be resolved. Further on from this depth links are used instead
     *            of resource objects.
     * @return resource object with the PageletEntryPoint ID, assigned slots and related Pagelets
     */
    public PageletEntryPointRO getPageletEntryPoint(String name, int depth);

    /**
     * Sets a date to check the lifecycle of the page. (Optional Parameter)
     * 
     * @param date
     *            date to check the lifecycle of the page
     * @return handler that it can be used as a fluent api (chaining calls)
     */
    public PageletEntryPointHandler setDate(Date date);

    /**
     * @return the PageletHandler instance
     */
    public PageletHandler getPageletHandler();

    /**
     * Sets the PageletHandler instance
     * 
     * @param pageletHandler
     * @return handler that it can be used as a fluent api (chaining calls)
     */
    public PageletEntryPointHandler setPageletHandler(PageletHandler pageletHandler);

    /**
     * Sets the user locale
     * 
     * @param locale
     * @return handler that it can be used as a fluent api (chaining calls)
     */
    public PageletEntryPointHandler setLocale(LocaleInformation locale);
}
