/*
 * Checks the pipelet that builds the "ServiceParameterView" for the "ParameterGroup" entry,
 * sorting the names of related parameter groups into visible and invisible ones by the value the
 * "Configuration" entry holds for a selectable parameter. The main group has one parameter, mode,
 * whose predefined values select basic, expert or no group. basic and expert both have common as
 * their base group. empty is assigned beside main but reports itself empty. view() puts a new
 * Configuration that answers the given value for "mode" and runs the pipelet, so each call
 * replaces the previous view.
 */
package com.cyrinor.sellside.enterprise.pipelet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.configuration.capi.configdef.ParameterDefinition;
import com.cyrinor.beehive.configuration.capi.configdef.ParameterEnumeration;
import com.cyrinor.beehive.configuration.capi.configdef.ParameterGroup;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.sellside.enterprise.internal.service.ServiceParameterView;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateServiceParameterViewTest
{
    private final ParameterGroup main = group("main", false, null);

    private final ParameterGroup empty = group("empty", true, null);

    private final ParameterGroup common = group("common", false, null);

    private final ParameterGroup basic = group("basic", false, common);

    private final ParameterGroup expert = group("expert", false, common);

    private final ParameterDefinition mode = mock(ParameterDefinition.class);

    private final PipelineDictionary dict = new PipelineDictionaryImpl();

    @BeforeEach
    void defineParameters()
    {
        // basic is the flagged default, and "off" selects no group at all.
        List<ParameterEnumeration> values = Arrays.asList(value("basic", basic, true), value("expert", expert, false),
                        value("off", null, false));
        when(mode.getName()).thenReturn("mode");
        when(mode.hasSelectableParameterGroups()).thenReturn(true);
        when(mode.getPredefinedValuesSortedByPosition()).thenReturn(values);
        List<ParameterDefinition> definitions = Collections.singletonList(mode);
        when(main.getDefinitions()).thenReturn(definitions);
        dict.put("ParameterGroup", main);
        // The assigned groups are main itself and the empty group.
        dict.put("AssignedParameterGroups", Arrays.asList(main, empty));
    }

    private static ParameterGroup group(String name, boolean isEmpty, ParameterGroup base)
    {
        ParameterGroup group = mock(ParameterGroup.class);
        when(group.getName()).thenReturn(name);
        when(group.isEmpty()).thenReturn(isEmpty);
        when(group.getBaseGroup()).thenReturn(base);
        return group;
    }

    private static ParameterEnumeration value(String value, ParameterGroup selectGroup, boolean isDefault)
    {
        ParameterEnumeration enumeration = mock(ParameterEnumeration.class);
        when(enumeration.getValue()).thenReturn(value);
        when(enumeration.getSelectGroup()).thenReturn(selectGroup);
        when(enumeration.isDefault()).thenReturn(isDefault);
        return enumeration;
    }

    private ServiceParameterView view(String selected)
    {
        Configuration configuration = mock(Configuration.class);
        // A null selected value means the configuration holds nothing for "mode".
        when(configuration.getString("mode")).thenReturn(selected);
        dict.put("Configuration", configuration);
        assertEquals(1, new CreateServiceParameterView().execute(dict));
        return dict.get("ServiceParameterView");
    }

    private static HashSet<String> set(String... names)
    {
        return new HashSet<>(Arrays.asList(names));
    }

    @Test
    void groupsSelectedByTheConfiguredValueAreVisibleTheOthersAndEmptyOnesNot()
    {
        ServiceParameterView view = view("expert");

        assertSame(main, view.getParameterGroup());
        // Selecting expert shows expert together with its base group common. main, the group being
        // viewed, appears in neither list.
        assertEquals(set("expert", "common"), new HashSet<>(view.getVisibleParameterGroupNames()));
        // basic is hidden because another value is chosen, and empty is hidden because it reports
        // isEmpty.
        assertEquals(set("empty", "basic"), new HashSet<>(view.getInvisibleParameterGroupNames()));
        // There is one entry per predefined value, written as the quoted value followed by its
        // group names in brackets. The entry for "off" is not checked. A parameter name that main
        // does not define yields an empty list.
        Collection<String> assignments = view.getSelectableParameterGroupNamesAndPredefinedValueAssignments("mode");
        assertEquals(3, assignments.size());
        assertTrue(assignments.contains("'expert',['expert']"));
        assertTrue(assignments.contains("'basic',['basic']"));
        assertEquals(Collections.emptyList(), view.getSelectableParameterGroupNamesAndPredefinedValueAssignments("other"));
    }

    @Test
    void withoutValueTheDefaultOrTheFirstValueSelectsAndAnUnknownValueNone()
    {
        // With no configured value, the flagged default basic is selected.
        assertEquals(set("basic", "common"), new HashSet<>(view(null).getVisibleParameterGroupNames()));

        // Once getDefaultValueNull answers true and the values are reordered, the first value by
        // position (expert) wins over the flagged default (basic).
        when(mode.getDefaultValueNull()).thenReturn(true);
        List<ParameterEnumeration> values = Arrays.asList(value("expert", expert, false), value("basic", basic, true));
        when(mode.getPredefinedValuesSortedByPosition()).thenReturn(values);
        assertEquals(set("expert", "common"), new HashSet<>(view(null).getVisibleParameterGroupNames()));

        // "turbo" matches no predefined value, so nothing is visible and every other group, common
        // included, is hidden. The reordered values from above still apply.
        ServiceParameterView unknown = view("turbo");
        assertEquals(set(), new HashSet<>(unknown.getVisibleParameterGroupNames()));
        assertEquals(set("empty", "basic", "expert", "common"), new HashSet<>(unknown.getInvisibleParameterGroupNames()));
    }

    @Test
    void withoutConfigurationNothingIsCalculatedAndAMissingGroupFails()
    {
        // With no "Configuration" entry the pipelet still returns 1, but both name lists are
        // empty.
        assertEquals(1, new CreateServiceParameterView().execute(dict));
        ServiceParameterView view = dict.get("ServiceParameterView");
        assertEquals(Collections.emptyList(), view.getVisibleParameterGroupNames());
        assertEquals(Collections.emptyList(), view.getInvisibleParameterGroupNames());

        // Without the viewed group the pipelet throws NoSuchElementException.
        dict.remove("ParameterGroup");
        assertThrows(NoSuchElementException.class, () -> new CreateServiceParameterView().execute(dict));
    }
}
