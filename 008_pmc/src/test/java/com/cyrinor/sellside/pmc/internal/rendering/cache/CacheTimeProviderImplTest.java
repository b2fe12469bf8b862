/*
 * Checks the cache expiry that CacheTimeProvider works out for pages, slots, single pagelets and
 * assignments. It writes the expiry to the X-IS-CACHEEXPIRE response header as epoch seconds and
 * keeps it at the earliest change seen. The response's header calls are backed by a map, so each
 * test reads back what the provider wrote. Pagelets and assignments are mocks with an online or
 * active flag and optional valid-from and valid-to dates.
 */
package com.cyrinor.sellside.pmc.internal.rendering.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.SlotPageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.sellside.pmc.PmcHost;
import com.cyrinor.sellside.pmc.capi.CacheTimeProvider;
import com.cyrinor.sellside.pmc.internal.rendering.ComponentKey;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

@SuppressWarnings({ "unchecked", "rawtypes" })
class CacheTimeProviderImplTest
{
    // The fixed current time in epoch milliseconds. All validity dates are offsets from it.
    private static final long NOW = 1_000_000_000L;

    private final Date now = new Date(NOW);

    // Backs getHeaderValue and setHeader on the response mock, so a later provide call sees the
    // header an earlier one wrote.
    private final Map<String, Object> headers = new HashMap<>();

    private final ServletResponse response = mock(ServletResponse.class);

    private final PageletModelRepository repository = mock(PageletModelRepository.class);

    private CacheTimeProvider provider;

    @BeforeEach
    void loadCartridge()
    {
        PmcHost.install();
        PmcHost.startRequest(mock(ApplicationBO.class));
        provider = NamingMgr.getObjectGraph().getInstance(CacheTimeProvider.class);
        when(response.getHeaderValue(anyString())).thenAnswer(i -> headers.get(i.getArgument(0)));
        doAnswer(i -> headers.put(i.getArgument(0), i.getArgument(1))).when(response).setHeader(anyString(), anyString());
    }

    @AfterEach
    void clearHost()
    {
        PmcHost.clear();
    }

    // A null bound stays null, meaning the pagelet has no valid-from or valid-to date.
    private static Pagelet pagelet(boolean online, Long from, Long to)
    {
        Pagelet pagelet = mock(Pagelet.class);
        when(pagelet.isOnline()).thenReturn(online);
        when(pagelet.getValidFrom()).thenReturn(from == null ? null : new Date(from));
        when(pagelet.getValidTo()).thenReturn(to == null ? null : new Date(to));
        return pagelet;
    }

    // getFrom and getPagelet both return the same pagelet, so the provider sees one pagelet
    // whichever accessor it uses.
    private static <T extends PageletAssignment> T assignment(Class<T> type, boolean active, Long from, Long to,
                    Pagelet pagelet)
    {
        T assignment = mock(type);
        when(assignment.isActive()).thenReturn(active);
        when(assignment.getValidFrom()).thenReturn(from == null ? null : new Date(from));
        when(assignment.getValidTo()).thenReturn(to == null ? null : new Date(to));
        when(assignment.getFrom()).thenReturn(pagelet);
        when(assignment.getPagelet()).thenReturn(pagelet);
        return assignment;
    }

    // The header holds epoch seconds, cut by integer division. For example, NOW + 200_000 ms is
    // 1_000_200_000 ms, which becomes "1000200".
    private static String seconds(long millis)
    {
        return String.valueOf(millis / 1000);
    }

    @Test
    void pageExpiresWithTheEarliestChangeOfItsVisibleAssignments()
    {
        PageletEntryPoint page = mock(PageletEntryPoint.class);
        Pagelet online = pagelet(true, null, null);
        // Only the second entry counts. The first ends later, at +500_000. The third is inactive,
        // the fourth's pagelet is offline, and the last ended at NOW - 10_000, in the past. The
        // earliest remaining change is therefore the start at +200_000.
        List assignments = Arrays.asList(
                        assignment(PageletAssignment.class, true, null, NOW + 500_000, online),
                        assignment(PageletAssignment.class, true, NOW + 200_000, null, online),
                        assignment(PageletAssignment.class, false, NOW + 100_000, null, online),
                        assignment(PageletAssignment.class, true, NOW + 50_000, null, pagelet(false, null, null)),
                        assignment(PageletAssignment.class, true, null, NOW - 10_000, online));
        when(page.getPageletAssignments(repository)).thenReturn(assignments);

        Date expiry = provider.provide((ContentEntryPoint)page, response, now, repository);

        assertEquals(new Date(NOW + 200_000), expiry);
        assertEquals(seconds(NOW + 200_000), headers.get("X-IS-CACHEEXPIRE"));

        // an earlier change of a single pagelet shortens it, a later one does not
        provider.provide(pagelet(true, null, NOW + 400_000), response, now);
        assertEquals(seconds(NOW + 200_000), headers.get("X-IS-CACHEEXPIRE"));
        // A pagelet starting at +150_000 is earlier and lowers the header.
        provider.provide(pagelet(true, NOW + 150_000, null), response, now);
        assertEquals(seconds(NOW + 150_000), headers.get("X-IS-CACHEEXPIRE"));
        // The assignment ends at +120_000, but its pagelet ends at +110_000, and the earlier of
        // the two wins.
        provider.provide((PageletAssignment)assignment(PageletAssignment.class, true, null, NOW + 120_000,
                        pagelet(true, null, NOW + 110_000)), response, now);
        assertEquals(seconds(NOW + 110_000), headers.get("X-IS-CACHEEXPIRE"));
    }

    @Test
    void slotExpiresWithTheAssignmentsItResolves()
    {
        Domain contentRepository = mock(Domain.class);
        ContentSharingHelper sharing = PmcHost.sharing(contentRepository);
        when(PmcHost.SHARING_HELPERS.get()).thenReturn(sharing);
        Slot slot = mock(Slot.class);
        when(slot.getParentPagelet()).thenReturn(mock(Pagelet.class));
        Collection assignments = Arrays.asList(
                        assignment(SlotPageletAssignment.class, true, null, NOW + 300_000, pagelet(true, null, null)),
                        assignment(SlotPageletAssignment.class, true, null, null, pagelet(true, null, NOW + 90_000)));
        // The slot's assignments are looked up with null as the first argument and the content
        // repository from the sharing helper.
        when(slot.getPageletAssignments(null, contentRepository, repository)).thenReturn(assignments);

        // The first assignment changes at +300_000, while the second's pagelet ends at +90_000, so
        // the result is NOW + 90_000.
        assertEquals(new Date(NOW + 90_000), provider.provide((ContentEntryPoint)slot, response, now,
                        ComponentKey.fromString("pa-1"), repository));
        assertEquals(seconds(NOW + 90_000), headers.get("X-IS-CACHEEXPIRE"));
    }

    @Test
    void uncachedPageIsNotCalculatedAndSlotNeedsItsKey()
    {
        // A header already set to "00" makes the provider return null without reading the page's
        // assignments.
        headers.put("X-IS-CACHEEXPIRE", "00");
        PageletEntryPoint page = mock(PageletEntryPoint.class);

        assertNull(provider.provide((ContentEntryPoint)page, response, now, repository));
        verify(page, org.mockito.Mockito.never()).getPageletAssignments(repository);

        headers.clear();
        // With the header cleared, a slot passed to the overload that takes no component key
        // throws NullPointerException.
        assertThrows(NullPointerException.class,
                        () -> provider.provide((ContentEntryPoint)mock(Slot.class), response, now, repository));
    }

    @Test
    void deprecatedProviderDelegatesToTheBoundOne()
    {
        // The static INSTANCE of the CacheTimeProvider in this package writes the same header as
        // the bound provider, here NOW + 70_000 in seconds.
        com.cyrinor.sellside.pmc.internal.rendering.cache.CacheTimeProvider.INSTANCE.provide(
                        pagelet(true, null, NOW + 70_000), response, now);

        assertEquals(seconds(NOW + 70_000), headers.get("X-IS-CACHEEXPIRE"));
    }
}
