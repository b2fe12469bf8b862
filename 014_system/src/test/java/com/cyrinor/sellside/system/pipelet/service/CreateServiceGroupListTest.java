/*
 * Checks that CreateServiceGroupList adds each SingleServiceGroup to one SortedSet kept under
 * ServiceGroupList, ordered by display name. Running it again on the same dictionary reuses that
 * set rather than replacing it.
 */
package com.cyrinor.sellside.system.pipelet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.service.capi.service.ServiceGroup;

import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.SortedSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class CreateServiceGroupListTest
{
    private static ServiceGroup group(String displayName)
    {
        ServiceGroup group = mock(ServiceGroup.class);
        when(group.getDisplayName()).thenReturn(displayName);
        return group;
    }

    /**
     * The return code is not checked here; only the collected set matters.
     */
    private static void add(PipelineDictionary dict, ServiceGroup group)
    {
        dict.put("SingleServiceGroup", group);
        new CreateServiceGroupList().execute(dict);
    }

    @Test
    void groupsAreCollectedSortedByDisplayNameKeepingEqualNames()
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        add(dict, group("Payment"));
        SortedSet<ServiceGroup> list = dict.get("ServiceGroupList");
        add(dict, group("Address"));
        add(dict, group("Payment"));

        assertSame(list, dict.get("ServiceGroupList"));
        List<String> names = list.stream().map(ServiceGroup::getDisplayName).collect(Collectors.toList());
        // A plain SortedSet would drop an element that compares equal to one already present. Both
        // "Payment" groups survive, so groups with the same name are still told apart.
        assertEquals(Arrays.asList("Address", "Payment", "Payment"), names);
    }

    @Test
    void missingGroupFails()
    {
        // With no SingleServiceGroup entry, execute throws NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> new CreateServiceGroupList().execute(new PipelineDictionaryImpl()));
    }
}
