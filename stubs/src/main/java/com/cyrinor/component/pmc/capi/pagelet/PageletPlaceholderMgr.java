// Stand-in for the host platform's placeholder manager: placeholders, their overrides and their assignments.
package com.cyrinor.component.pmc.capi.pagelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.NoneOverridingPlaceholder;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.OverridableContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.OverridingPlaceholder;

import java.util.Collection;

public interface PageletPlaceholderMgr
{
    PlaceholderDefinition getPlaceholderDefinition(String uuid);

    Collection<? extends PlaceholderDefinition> getPlaceholderDefinitionsByPagelet(Pagelet pagelet,
                    LocaleInformation locale);

    Collection<? extends NoneOverridingPlaceholder> getPageletPlaceholdersByPagelet(Pagelet pagelet);

    Collection<? extends NoneOverridingPlaceholder> getPageletPlaceholdersByPagelet(Pagelet pagelet,
                    LocaleInformation locale);

    /**
     * @return the assignment (slot or placeholder assignment) of the template that owns the placeholder, or null
     */
    PageletAssignment<?> getAssignment(NoneOverridingPlaceholder placeholder);

    /**
     * @return the placeholder overriding the slot or placeholder in the domain, or null
     */
    OverridingPlaceholder getOverridingPlaceholder(OverridableContentEntryPoint<?> original, Domain domain);

    OverridingPlaceholder createSlotOverridingPlaceholder(Slot slot, Domain domain);

    OverridingPlaceholder createOverridingForPlaceholder(NoneOverridingPlaceholder placeholder, Domain domain);

    void copySlotAssignments(Slot source, OverridingPlaceholder target);

    void copyPlaceholderAssignments(Placeholder source, OverridingPlaceholder target);
}
