// Stand-in for the host platform's placeholder definition of a template: the slot or placeholder it maps to.
package com.cyrinor.component.pmc.capi.pagelet;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.util.Positionable;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotDefinition;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.NoneOverridingPlaceholder;

public interface PlaceholderDefinition extends PersistentObject, Positionable
{
    String getUUID();

    Domain getDomain();

    String getDisplayName();

    /**
     * @return the template pagelet that defines the placeholder
     */
    Pagelet getTemplate();

    SlotDefinition getSlotDefinition();

    /**
     * @return whether the definition is mapped to a slot or placeholder
     */
    boolean isMapped();

    Slot getTargetSlot();

    NoneOverridingPlaceholder getTargetPlaceholder();

    /**
     * @return the placeholder that fills the target in the given domain (possibly an overriding one), or null
     */
    Placeholder getTargetPlaceholder(Domain domain);
}
