// Stand-in for the host platform's slot of a pagelet, into which pagelets are assigned.
package com.cyrinor.component.pmc.capi.pagelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.OverridableContentEntryPoint;

import java.util.Collection;
import java.util.Date;

public interface Slot extends ContentEntryPoint<Slot>, OverridableContentEntryPoint<Slot>, PersistentObject
{
    @Override
    String getUUID();

    Domain getDomain();

    String getDomainID();

    String getDisplayName();

    SlotDefinition getSlotDefinition();

    Pagelet getParentPagelet();

    /**
     * @return the placeholder definition of the parent template that maps to this slot, or null
     */
    PlaceholderDefinition getPlaceholderDefinition();

    @Override
    Collection<SlotPageletAssignment> getPageletAssignments(Domain domain, PageletModelRepository repository);

    Collection<Pagelet> getPagelets(Date date, Domain domain, PageletModelRepository repository);
}
