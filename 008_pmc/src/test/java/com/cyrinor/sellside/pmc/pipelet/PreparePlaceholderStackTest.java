/*
 * Checks that PreparePlaceholderStack walks from the End placeholder through target definitions
 * toward the Start definition. It registers the placeholders it meets as a stack in the
 * placeholder stack registry under the component key and, for a two-part key, also under its first
 * part. The fixtures form three templates (base template, template, variant, each the parent of
 * the next). The variant's placeholder end targets middle, whose target placeholder upper lies on
 * the template and targets start. PmcHost sets up the mocked host before each test and clears it
 * after. The pipelet gets its members injected from the naming registry before it runs.
 */
package com.cyrinor.sellside.pmc.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.Placeholder;
import com.cyrinor.component.pmc.capi.pagelet.PlaceholderDefinition;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.NoneOverridingPlaceholder;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.sellside.pmc.PmcHost;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistry;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistryProvider;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStacks;
import com.cyrinor.sellside.pmc.internal.rendering.ComponentKey;
import com.cyrinor.sellside.pmc.internal.rendering.InheritanceChain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PreparePlaceholderStackTest
{
    private final Pagelet baseTemplate = mock(Pagelet.class);

    private final Pagelet template = mock(Pagelet.class);

    private final Pagelet variant = mock(Pagelet.class);

    private final PlaceholderDefinition start = mock(PlaceholderDefinition.class);

    private final PlaceholderDefinition middle = mock(PlaceholderDefinition.class);

    /** the variant's placeholder, mapped to the template's placeholder, which fills the base template's definition */
    private final NoneOverridingPlaceholder end = mock(NoneOverridingPlaceholder.class);

    private final NoneOverridingPlaceholder upper = mock(NoneOverridingPlaceholder.class);

    private PreparePlaceholderStack pipelet;

    @BeforeEach
    void loadPipelet()
    {
        PmcHost.install();
        PmcHost.startRequest(mock(ApplicationBO.class));
        ContentSharingHelper sharing = PmcHost.sharing(mock(Domain.class));
        // The host's sharing-helper supplier is a mock; here it returns the helper made for a
        // mocked domain.
        when(PmcHost.SHARING_HELPERS.get()).thenReturn(sharing);
        pipelet = new PreparePlaceholderStack();
        NamingMgr.injectMembers(pipelet);

        // Parent links: variant to template, then template to base template; the base template has
        // no parent, because hasParent is false by default.
        when(template.hasParent()).thenReturn(true);
        when(template.getParent()).thenReturn(baseTemplate);
        when(variant.hasParent()).thenReturn(true);
        when(variant.getParent()).thenReturn(template);
        // start is defined on the template; middle is reached from end and leads on to upper,
        // which leads back to start.
        when(start.getUUID()).thenReturn("phd-start");
        when(start.getTemplate()).thenReturn(template);
        when(middle.getUUID()).thenReturn("phd-middle");
        when(middle.getTargetPlaceholder()).thenReturn(upper);
        when(end.getTemplate()).thenReturn(variant);
        when(end.getTargetPlaceholderDefinition()).thenReturn(middle);
        when(upper.getTemplate()).thenReturn(template);
        when(upper.getTargetPlaceholderDefinition()).thenReturn(start);
    }

    @AfterEach
    void clearHost()
    {
        PmcHost.clear();
    }

    private PlaceholderStackRegistry registry()
    {
        // The registry is taken from the object graph through its provider, so the test reads the
        // same instance the pipelet wrote to.
        return NamingMgr.getObjectGraph().getInstance(PlaceholderStackRegistryProvider.class).get();
    }

    private PipelineDictionary dict(String componentKey)
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("Start", start);
        dict.put("End", end);
        dict.put("ComponentKey", componentKey);
        return dict;
    }

    @Test
    void placeholdersFromTheEndUpToTheStartAreRegisteredUnderTheKey()
    {
        PageletAssignment<?> inContext = mock(PageletAssignment.class);
        when(inContext.getUUID()).thenReturn("pa-2");
        // upper belongs to assignment pa-2, the last part of the key, so it counts as inside the
        // context and stays in the stack.
        when(PmcHost.PLACEHOLDER_MGR.getAssignment(upper)).thenAnswer(i -> inContext);
        PipelineDictionary dict = dict("pa-1@@@pa-2");
        // The key's first part pa-1 maps to the variant's UUID, which the mocked pagelet lookup
        // turns back into the variant.
        dict.put("InheritanceChainMap", Collections.singletonMap("pa-1", "variant-uuid"));
        when(PmcHost.PAGELETS.getPagelet("variant-uuid")).thenReturn(variant);

        // 1 is the next transition.
        assertEquals(1, pipelet.execute(dict));

        // The stack lists end first, then upper: from the end placeholder up to the one that
        // targets start.
        PlaceholderStacks stacks = registry().getDirectly(ComponentKey.fromString("pa-1@@@pa-2"));
        assertEquals(Arrays.asList(end, upper), new ArrayList<Placeholder>(stacks.getStack(start)));
        // the start template inherits from the base template: its resolver follows that chain
        assertEquals(new InheritanceChain(template), stacks.getContext().getChain());
        // for the parent key the page variant is the leaf; the last placeholder of its chain names the definition
        PlaceholderStacks parent = registry().getDirectly(ComponentKey.fromString("pa-1"));
        assertEquals(Arrays.asList(end, upper), new ArrayList<Placeholder>(parent.getStack(start)));
        List<Pagelet> chain = new ArrayList<>();
        parent.getContext().getChain().forEach(chain::add);
        // The parent key's chain runs from the variant up to the base template.
        assertEquals(Arrays.asList(variant, template, baseTemplate), chain);
    }

    @Test
    void placeholderOutsideTheContextIsLeftOutAndAnUnrelatedStartRegistersNothing()
    {
        PageletAssignment<?> elsewhere = mock(PageletAssignment.class);
        when(elsewhere.getUUID()).thenReturn("pa-9");
        when(PmcHost.PLACEHOLDER_MGR.getAssignment(upper)).thenAnswer(i -> elsewhere);
        // upper now belongs to pa-9, which the key pa-1 does not name; start moves to the base
        // template, and middle reports the start's UUID.
        when(start.getTemplate()).thenReturn(baseTemplate);
        when(middle.getUUID()).thenReturn("phd-start");

        assertEquals(1, pipelet.execute(dict("pa-1")));

        PlaceholderStacks stacks = registry().getDirectly(ComponentKey.fromString("pa-1"));
        // Only end is expected in the stack.
        assertEquals(Collections.singletonList(end), new ArrayList<Placeholder>(stacks.getStack(start)));
        // the base template inherits from none: no resolver
        assertNull(stacks.getContext());

        // Once middle no longer reports the start's UUID and the old entry is removed, a new run
        // still returns 1 but registers nothing under pa-1.
        when(middle.getUUID()).thenReturn("phd-other");
        registry().unregister(ComponentKey.fromString("pa-1"));
        assertEquals(1, pipelet.execute(dict("pa-1")));
        assertSame(null, registry().getDirectly(ComponentKey.fromString("pa-1")));
    }
}
