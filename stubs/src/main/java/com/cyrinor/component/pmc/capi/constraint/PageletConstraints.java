// Stand-in for the host platform's access to pagelet constraints; the instance is the host's (a test sets it).
package com.cyrinor.component.pmc.capi.constraint;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.PlaceholderDefinition;

public abstract class PageletConstraints
{
    /**
     * The host's constraints; null until set.
     */
    public static PageletConstraints INSTANCE;

    public abstract PageletConstraintCtnr getPageletConstraintCtnrByPageletEntryPoint(Domain domain,
                    PageletEntryPoint pageletEntryPoint, PageletModelRepository repository);

    public abstract PageletConstraintCtnr getPageletConstrainCtnrByPlaceholderDefinition(Domain domain,
                    PlaceholderDefinition placeholderDefinition, PageletModelRepository repository);
}
