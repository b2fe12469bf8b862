// Stand-in for the host platform's placeholder of a template, mapped to a slot or placeholder of the parent template.
package com.cyrinor.component.pmc.capi.pagelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletPlaceholderAssignment;

import java.util.Collection;

public interface Placeholder extends ContentEntryPoint<Placeholder>, PersistentObject
{
    @Override
    String getUUID();

    String getDisplayName();

    /**
     * @return the template pagelet the placeholder belongs to
     */
    Pagelet getTemplate();

    /**
     * @return the placeholder definition this placeholder fills
     */
    PlaceholderDefinition getTargetPlaceholderDefinition();

    /**
     * @return the placeholder definition the placeholder is mapped from, or null
     */
    PlaceholderDefinition getSourcePlaceholderDefinition();

    boolean isOverride();

    boolean isHideTargetContent();

    boolean isPlaceTargetContentOnTop();

    @Override
    Collection<PageletPlaceholderAssignment> getPageletAssignments(Domain domain, PageletModelRepository repository);
}
