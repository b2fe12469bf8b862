/*
 * Checks that PlaceholderDefinitionUtil treats a slot as an available mapping target only while no
 * pagelet assigned to it in the given domain has placeholder definitions.
 */
package com.cyrinor.sellside.enterprise.internal.pagelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class PlaceholderDefinitionUtilTest
{
    /**
     * A pagelet with the given placeholder definition count; 0 marks a plain pagelet.
     */
    private static Pagelet pagelet(int placeholderDefinitions)
    {
        Pagelet pagelet = mock(Pagelet.class);
        when(pagelet.getPlaceholderDefinitionsCount()).thenReturn(placeholderDefinitions);
        return pagelet;
    }

    /**
     * The slot's own domain returns one assignment per given pagelet. The stub for a null domain
     * returns no assignments.
     */
    @SuppressWarnings("unchecked")
    private static Slot slot(Domain domain, Pagelet... assigned)
    {
        Slot slot = mock(Slot.class);
        when(slot.getDomain()).thenReturn(domain);
        ArrayList<PageletAssignment<Slot>> assignments = new ArrayList<>();
        for (Pagelet pagelet : assigned)
        {
            PageletAssignment<Slot> assignment = mock(PageletAssignment.class);
            when(assignment.getFrom()).thenReturn(pagelet);
            assignments.add(assignment);
        }
        doReturn(assignments).when(slot).getPageletAssignments(domain);
        doReturn(Collections.emptyList()).when(slot).getPageletAssignments((Domain)null);
        return slot;
    }

    @Test
    void entryPointsHoldingTemplatesWithPlaceholdersAreNoMappingTargets()
    {
        Domain domain = mock(Domain.class);
        Slot empty = slot(domain);
        Slot plain = slot(domain, pagelet(0), pagelet(0));
        Slot template = slot(domain, pagelet(0), pagelet(2));

        // "empty" has no assignments and "plain" holds only counts of 0, so both stay. "template"
        // holds a pagelet with 2 definitions and is dropped. The remaining slots keep their input
        // order.
        assertEquals(Arrays.asList(empty, plain),
                        new ArrayList<>(PlaceholderDefinitionUtil.INSTANCE.getAvailableTargets(Arrays.asList(empty, plain, template))));
        // The one-argument check reads assignments from the slot's own domain.
        assertFalse(PlaceholderDefinitionUtil.INSTANCE.isAnAvailableMappingTarget(template));
        // With a null domain the slot has no assignments, so it counts as available.
        assertEquals(true, PlaceholderDefinitionUtil.INSTANCE.isAnAvailableMappingTarget(template, null));
    }
}
