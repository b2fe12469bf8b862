/*
 * Checks ComponentKey, a chain of assignment UUIDs joined by "@@@". It covers building a key from
 * strings and assignments, walking its ancestors, looking up segments, and the single shared key
 * that stands for a blank or null string.
 */
package com.cyrinor.sellside.pmc.internal.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ComponentKeyTest
{
    private static PageletAssignment<?> assignment(String uuid)
    {
        PageletAssignment<?> assignment = mock(PageletAssignment.class);
        when(assignment.getUUID()).thenReturn(uuid);
        return assignment;
    }

    @Test
    void keyJoinsTheAssignmentsAndIteratesOverItsAncestors()
    {
        // fromString trims " pa-1 " to "pa-1", and each create appends the UUID of the next
        // assignment: pa-1, then pa-1@@@pa-2, then pa-1@@@pa-2@@@pa-3.
        ComponentKey key = ComponentKey.create(ComponentKey.create(ComponentKey.fromString(" pa-1 "), assignment("pa-2")),
                        assignment("pa-3"));

        assertEquals("pa-1@@@pa-2@@@pa-3", key.getKey());
        assertEquals(key, ComponentKey.fromString("pa-1@@@pa-2@@@pa-3"));
        List<String> ancestors = new ArrayList<>();
        // forEach visits the ancestors from the nearest parent up to the root and leaves out the
        // key itself, so a key with three segments yields two entries.
        key.forEach(k -> ancestors.add(k.getKey()));
        assertEquals(Arrays.asList("pa-1@@@pa-2", "pa-1"), ancestors);
        assertEquals("pa-1", key.getFirst().getKey());
        assertEquals("pa-3", key.getLast().getKey());
        // contains matches any single segment of the chain, not only the first or the last one.
        assertTrue(key.contains(ComponentKey.fromString("pa-2")));
        assertFalse(key.contains(ComponentKey.fromString("pa-4")));
        // the same assignment again does not extend the key
        ComponentKey top = ComponentKey.create(assignment("pa-1"));
        // assertSame requires the very same instance back when the assignment repeats the last
        // UUID, not a new key that is merely equal.
        assertSame(top, ComponentKey.create(top, assignment("pa-1")));
        assertEquals("pa-1@@@pa-5", top.createFromAssignment(assignment("pa-5")).getKey());
    }

    @Test
    void missingKeyIsTheNullKey()
    {
        // Blank and null strings both map to one shared instance. It prints as NULL_KEY, has no
        // ancestors, contains the empty key, sorts before a real key, and a key built from it has
        // no separator.
        ComponentKey none = ComponentKey.fromString("  ");

        assertSame(ComponentKey.fromString((String)null), none);
        assertEquals("NULL_KEY", none.toString());
        assertEquals(Collections.emptyList(), toList(none));
        assertTrue(none.contains(ComponentKey.fromString("")));
        assertFalse(none.contains(ComponentKey.fromString("pa-1")));
        assertEquals("pa-1", none.createFromAssignment(assignment("pa-1")).getKey());
        assertTrue(none.compareTo(ComponentKey.fromString("pa-1")) < 0);
    }

    /**
     * Collects whatever forEach visits, so an empty list means the key reported no ancestors.
     */
    private static List<ComponentKey> toList(ComponentKey key)
    {
        List<ComponentKey> list = new ArrayList<>();
        key.forEach(list::add);
        return list;
    }
}
