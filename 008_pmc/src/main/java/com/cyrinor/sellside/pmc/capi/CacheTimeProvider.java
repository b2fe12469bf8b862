package com.cyrinor.sellside.pmc.capi;

import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.sellside.pmc.internal.rendering.ComponentKey;

import java.util.Date;

/**
 *
 * This interface defines methods to calculate the pagelet caching for a location.
 *
 *
 */
public interface CacheTimeProvider
{

    /**
     * Uses the default mechanism to determine the cache time for the given {@code location}.
     *
     * @param location
     *            The content entry point to determine the cache time for.
     * @param resp
     *            The servlet response of the current cache processing.
     * @param currentMin
     *            The minimum cache time of the current render pagelet chain.
     * @param pmr
     *            The page model repository to be used.
     * @return The date of the earliest coming cache expiration time.
     */
    public Date provide(ContentEntryPoint<?> location, ServletResponse resp, Date currentMin,
                        PageletModelRepository pmr);

    /**
     * Uses the default mechanism to determine the cache time for the given {@code location} and {@link ComponentKey}.
     *
     * @param location
     *            The content entry point that calls the pagelet.
     * @param resp
     *            The servlet response of the current cache processing.
     * @param currentMin
     *            The minimum cache time of the current render pagelet chain.
     * @param componentKey
     *            The key of the component that want to use the result.
     * @param pmr
     *            The page model repository to be used.
     * @return The date of the earliest coming cache expiration time.
     */
    public Date provide(ContentEntryPoint<?> location, ServletResponse resp, Date currentMin, ComponentKey componentKey,
                        PageletModelRepository pmr);

    /**
     * Sets the minimum expiration time for the given {@code resp} and {@code assignment}.
     *
     * @param assignment
     *            The content entry point that calls the pagelet.
     * @param resp
     *            The servlet response of the current cache processing.
     * @param expirationTime
     *            The expiration time.
     */
    public void provide(PageletAssignment<ContentEntryPoint<?>> assignment, ServletResponse resp, Date expirationTime);

    /**
     * Uses the default mechanism to determine the cache time for the given {@code location}, {@link ComponentKey}
     * and {@link Pagelet}.
     *
     * @param location
     *            The content entry point that calls the pagelet.
     * @param resp
     *            The servlet response of the current cache processing.
     * @param currentMin
     *            The minimum cache time of the current render pagelet chain.
     * @param componentKey
     *            The key of the component that want to use the result.
     * @param pagelet
     *            The {@link Pagelet} that should be cached.
     * @param pmr
     *            The page model repository to be used.
     * @return The date of the earliest coming cache expiration time.
     */
    public Date provide(ContentEntryPoint<?> location, ServletResponse resp, Date currentMin, ComponentKey componentKey,
                        Pagelet pagelet, PageletModelRepository pmr);

    /**
     * Sets the minimum expiration time for the given {@code pagelet} and {@code resp}.
     *
     * @param pagelet
     *            The pagelet that should be cached.
     * @param resp
     *            The servlet response of the current cache processing.
     * @param expirationTime
     *            The expiration time.
     */
    public void provide(Pagelet pagelet, ServletResponse resp, Date expirationTime);

}
