/*
 * Checks that CreateSlotPlaceholderOverride creates an overriding placeholder for a Slot or a
 * Placeholder through PageletPlaceholderMgr. It also checks that the pipelet copies assignments
 * into that placeholder from the nearest source along the content sharing path or the template
 * chain. Before each test, register puts a mocked manager, a sharing helper ordered channel then
 * master, and a real PlaceholderUtilsImpl into NamingMgr, and the pipelet is then injected. After
 * each test the registry is cleared, so no test sees another's stubs. The result is read from
 * OverridingPlaceholder.
 */
package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.pmc.capi.pagelet.PageletPlaceholderMgr;
import com.cyrinor.component.pmc.capi.pagelet.PlaceholderDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.NoneOverridingPlaceholder;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.OverridingPlaceholder;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelperProvider;
import com.cyrinor.component.pmc.internal.pagelet.template.PageletPlaceholderAssignmentPlaceholderPOFactory;
import com.cyrinor.component.pmc.internal.pagelet.template.SlotPageletAssignmentPlaceholderPOFactory;
import com.cyrinor.sellside.pmc.capi.PlaceholderUtils;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderUtilsImpl;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.InOrder;

/**
 * The channel's content repository shares the master's content; the slot and the placeholders are defined in the
 * master.
 */
class CreateSlotPlaceholderOverrideTest
{
    /**
     * Shared manager mock; each test stubs which overriding placeholders exist and what the create
     * calls return, then verifies the copy calls.
     */
    private final PageletPlaceholderMgr mgr = mock(PageletPlaceholderMgr.class);

    /**
     * Its UUID is "channel-uuid", and it is first on the sharing path, so the tests expect it as
     * the target domain when no Domain is given.
     */
    private final Domain channel = domain("channel");

    private final Domain master = domain("master");

    /**
     * The slot lives in the master domain, because its domain ID matches the master mock's UUID.
     */
    private final Slot slot = mock(Slot.class);

    /**
     * Every successful test expects the pipelet to put this exact instance into
     * OverridingPlaceholder.
     */
    private final OverridingPlaceholder created = mock(OverridingPlaceholder.class);

    private final CreateSlotPlaceholderOverride pipelet = new CreateSlotPlaceholderOverride();

    @BeforeEach
    void setUpHost()
    {
        register(mgr, channel, master);
        when(slot.getDomainID()).thenReturn("master-uuid");
        // Runs after the registrations, so the pipelet is injected with the managers and utils
        // registered just above.
        NamingMgr.injectMembers(pipelet);
    }

    /**
     * Registers the host's placeholder manager and the sharing path (first domain first) with the placeholder utils.
     */
    static void register(PageletPlaceholderMgr mgr, Domain... sharingPath)
    {
        // The TreeSet sorts by position in the given array, so getDomainsAsSet iterates in
        // sharing-path order. For register(mgr, channel, master), channel has index 0 and master
        // index 1.
        List<Domain> path = Arrays.asList(sharingPath);
        TreeSet<Domain> domains = new TreeSet<>(Comparator.comparing(path::indexOf));
        domains.addAll(path);
        ContentSharingHelper helper = mock(ContentSharingHelper.class);
        when(helper.getDomainsAsSet()).thenReturn(domains);
        ContentSharingHelperProvider provider = mock(ContentSharingHelperProvider.class);
        when(provider.get()).thenReturn(helper);
        // The no-argument get and the get for the first domain both return the same helper, so
        // either lookup sees the same path.
        when(provider.get(sharingPath[0])).thenReturn(helper);
        NamingMgr.register(PageletPlaceholderMgr.class, mgr);
        NamingMgr.register(ContentSharingHelperProvider.class, provider);
        // The utils are built on the same mgr and provider mocks, so the stubs set in the tests
        // also drive the utils. The factories and the application provider stay bare mocks.
        NamingMgr.register(PlaceholderUtils.class, new PlaceholderUtilsImpl(mock(SlotPageletAssignmentPlaceholderPOFactory.class),
                        mock(PageletPlaceholderAssignmentPlaceholderPOFactory.class), mgr, provider,
                        mock(CurrentApplicationBOProvider.class)));
    }

    @AfterEach
    void clearHost()
    {
        // Clears every registration, so the next test starts with an empty registry.
        NamingMgr.clear();
    }

    static Domain domain(String name)
    {
        Domain domain = mock(Domain.class);
        // The UUID is the name plus "-uuid", so domain("master") yields "master-uuid", matching
        // the slot and placeholder domain IDs.
        when(domain.getUUID()).thenReturn(name + "-uuid");
        return domain;
    }

    private static NoneOverridingPlaceholder placeholder(Slot targetSlot, NoneOverridingPlaceholder targetPlaceholder)
    {
        // Builds a non-overriding placeholder in master whose template definition points to a
        // target slot, a parent placeholder, or both. The tests use it to form chains such as
        // child to parent to slot.
        NoneOverridingPlaceholder placeholder = mock(NoneOverridingPlaceholder.class);
        PlaceholderDefinition definition = mock(PlaceholderDefinition.class);
        when(definition.getTargetSlot()).thenReturn(targetSlot);
        when(definition.getTargetPlaceholder()).thenReturn(targetPlaceholder);
        when(placeholder.getTargetPlaceholderDefinition()).thenReturn(definition);
        when(placeholder.getDomainID()).thenReturn("master-uuid");
        return placeholder;
    }

    /**
     * Supplies only the Slot or the Placeholder and no Domain, expects exit 1 and returns what the
     * pipelet wrote.
     */
    private Object create(String key, Object value) throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put(key, value);
        assertEquals(1, pipelet.execute(dict));
        return dict.get("OverridingPlaceholder");
    }

    @Test
    void slotOverrideInTheFirstSharingDomainCopiesTheNearestAssignments() throws Exception
    {
        // No override of the slot is stubbed in master, so the manager mock returns null and the
        // first call is expected to copy straight from the slot.
        when(mgr.createSlotOverridingPlaceholder(slot, channel)).thenReturn(created);
        assertSame(created, create("Slot", slot));
        verify(mgr).copySlotAssignments(slot, created);

        OverridingPlaceholder masterOverride = mock(OverridingPlaceholder.class);
        // Once master holds an override of the slot, the second call is expected to copy from that
        // override, the nearest source on the path.
        when(mgr.getOverridingPlaceholder(slot, master)).thenReturn(masterOverride);
        assertSame(created, create("Slot", slot));
        verify(mgr).copyPlaceholderAssignments(masterOverride, created);
    }

    @Test
    void placeholderOverrideCopiesAlongTheTemplateChain() throws Exception
    {
        NoneOverridingPlaceholder parent = placeholder(slot, null);
        NoneOverridingPlaceholder child = placeholder(null, parent);
        // Stubbed only for channel, so the pipelet is expected to create the override in the first
        // sharing domain.
        when(mgr.createOverridingForPlaceholder(child, channel)).thenReturn(created);

        assertSame(created, create("Placeholder", child));

        InOrder order = inOrder(mgr);
        // The expected copy order runs from the far end of the chain inward: the slot first, then
        // the parent placeholder, then the child itself.
        order.verify(mgr).copySlotAssignments(slot, created);
        order.verify(mgr).copyPlaceholderAssignments(parent, created);
        order.verify(mgr).copyPlaceholderAssignments(child, created);
    }

    @Test
    void existingOverrideOfThePlaceholderIsCopiedAndNothingGivenFails() throws Exception
    {
        NoneOverridingPlaceholder placeholder = placeholder(slot, null);
        OverridingPlaceholder masterOverride = mock(OverridingPlaceholder.class);
        when(mgr.getOverridingPlaceholder(placeholder, master)).thenReturn(masterOverride);
        // Creation is stubbed for master because the helper below passes master explicitly as
        // Domain.
        when(mgr.createOverridingForPlaceholder(placeholder, master)).thenReturn(created);

        assertSame(created, createIn(master, placeholder));
        verify(mgr).copyPlaceholderAssignments(masterOverride, created);
        // An existing override of the placeholder replaces the slot as the copy source.
        verify(mgr, never()).copySlotAssignments(slot, created);

        // A dictionary with neither Slot nor Placeholder must fail with PipeletExecutionException.
        assertThrows(PipeletExecutionException.class, () -> pipelet.execute(new PipelineDictionaryImpl()));
    }

    /**
     * Like create, but also sets Domain so the override is made in the given domain instead of the
     * first sharing domain.
     */
    private Object createIn(Domain domain, NoneOverridingPlaceholder placeholder) throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("Domain", domain);
        dict.put("Placeholder", placeholder);
        assertEquals(1, pipelet.execute(dict));
        return dict.get("OverridingPlaceholder");
    }
}
