// Stand-in for the host platform's ORM factory of the placeholders owned by slot assignments.
package com.cyrinor.component.pmc.internal.pagelet.template;

import com.cyrinor.component.pmc.capi.pagelet.template.overriding.NoneOverridingPlaceholder;

import java.util.Collection;

public interface SlotPageletAssignmentPlaceholderPOFactory
{
    NoneOverridingPlaceholder getObjectByAlternateKey(SlotPageletAssignmentPlaceholderPOAlternateKey key);

    /**
     * @return the placeholders found by the SQL join of the given tables under the condition with its arguments
     */
    Collection<? extends NoneOverridingPlaceholder> getObjectsBySQLJoin(String joinedTables, String condition,
                    Object[] arguments);
}
