// Stand-in for the host platform's content entry point (page/component entry point, slot, placeholder) holding pagelets.
package com.cyrinor.component.pmc.capi.pagelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;

import java.util.Collection;
import java.util.Date;

public interface ContentEntryPoint<T> extends ConfigurationParameterCtnr, PersistentObject
{
    String getDefinitionQualifiedName();

    ContentEntryPointDefinition getContentEntryPointDefinition();

    /**
     * @return the assignments of pagelets to this entry point in the domain
     */
    Collection<? extends PageletAssignment<T>> getPageletAssignments(Domain domain);

    /**
     * @return the assignments in the domain whose definitions are visible in the repository
     */
    Collection<? extends PageletAssignment<T>> getPageletAssignments(Domain domain, PageletModelRepository repository);

    /**
     * @return the assignments valid at the date in the domain whose definitions are visible in the repository
     */
    Collection<? extends PageletAssignment<T>> getPageletAssignments(Date date, Domain domain,
                    PageletModelRepository repository);

    /**
     * @return the assignments whose definitions are visible in the repository
     */
    Collection<PageletAssignment<ContentEntryPoint<?>>> getPageletAssignments(PageletModelRepository repository);
}
