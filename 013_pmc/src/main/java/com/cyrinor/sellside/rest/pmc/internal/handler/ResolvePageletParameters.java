/*
 * Carries the pagelet, domain, model repository and remaining depth through one pagelet
 * resolution. Its helper methods return new instances instead of changing this one, so parameters
 * captured by lazy adapters keep their values.
 */
package com.cyrinor.sellside.rest.pmc.internal.handler;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;

class ResolvePageletParameters
{
    Pagelet pagelet;

    Domain domain;

    PageletModelRepository pageletModelRepository;

    /**
     * Remaining expansion depth: zero or more means full objects, while a negative value means
     * links.
     */
    int depth;

    public ResolvePageletParameters(final Pagelet pagelet, final Domain domain, PageletModelRepository pmr, int depth)
    {
        this.pagelet = pagelet;
        this.domain = domain;
        pageletModelRepository = pmr;
        this.depth = depth;
    }

    public ResolvePageletParameters reduceDepth()
    {
        return new ResolvePageletParameters(pagelet, domain, pageletModelRepository, depth - 1);
    }

    public ResolvePageletParameters withDepth(int depth)
    {
        return new ResolvePageletParameters(pagelet, domain, pageletModelRepository, depth);
    }

    public ResolvePageletParameters withPagelet(Pagelet otherPagelet)
    {
        return new ResolvePageletParameters(otherPagelet, domain, pageletModelRepository, depth);
    }

    /**
     * Link-only parameters with null domain and repository and depth 0, enough for
     * createPageletLink.
     */
    public static ResolvePageletParameters valueOf(final Pagelet p)
    {
        return new ResolvePageletParameters(p, null, null, 0);
    }

}
