/*
 * Checks GetSlotPlaceholderOverride, which looks up an OverridingPlaceholder for a Slot or a
 * Placeholder along a sharing path and stores it under "OverridingPlaceholder". Each test stubs
 * mgr first and then builds its pipelet through pipelet(), which sets up the path through
 * CreateSlotPlaceholderOverrideTest.register and injects the pipelet. clearHost empties NamingMgr
 * afterwards. Exit 1 means an override was found, and exit 2 means none was.
 */
package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.pmc.capi.pagelet.PageletPlaceholderMgr;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.NoneOverridingPlaceholder;
import com.cyrinor.component.pmc.capi.pagelet.template.overriding.OverridingPlaceholder;


import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GetSlotPlaceholderOverrideTest
{
    private final PageletPlaceholderMgr mgr = mock(PageletPlaceholderMgr.class);

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Domains are given in path order, nearest first. The pipelet is created after register so
     * that injection sees this test's mgr.
     */
    private GetSlotPlaceholderOverride pipelet(Domain... sharingPath)
    {
        CreateSlotPlaceholderOverrideTest.register(mgr, sharingPath);
        GetSlotPlaceholderOverride pipelet = new GetSlotPlaceholderOverride();
        NamingMgr.injectMembers(pipelet);
        return pipelet;
    }

    @Test
    void nearestOverrideAlongTheSharingPathIsFound() throws Exception
    {
        Domain channel = CreateSlotPlaceholderOverrideTest.domain("channel");
        Domain partner = CreateSlotPlaceholderOverrideTest.domain("partner");
        Domain master = CreateSlotPlaceholderOverrideTest.domain("master");
        Slot slot = mock(Slot.class);
        when(slot.getDomainID()).thenReturn("master-uuid");
        NoneOverridingPlaceholder placeholder = mock(NoneOverridingPlaceholder.class);
        when(placeholder.getDomainID()).thenReturn("master-uuid");
        OverridingPlaceholder partnerOverride = mock(OverridingPlaceholder.class);
        OverridingPlaceholder masterOverride = mock(OverridingPlaceholder.class);
        // The slot has overrides in partner and master but none in channel. The expected
        // partnerOverride is therefore the first hit when walking channel, partner, master. The
        // placeholder only has an override in master.
        when(mgr.getOverridingPlaceholder(slot, partner)).thenReturn(partnerOverride);
        when(mgr.getOverridingPlaceholder(slot, master)).thenReturn(masterOverride);
        when(mgr.getOverridingPlaceholder(placeholder, master)).thenReturn(masterOverride);
        GetSlotPlaceholderOverride pipelet = pipelet(channel, partner, master);

        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("Slot", slot);
        assertEquals(1, pipelet.execute(dict));
        assertSame(partnerOverride, dict.get("OverridingPlaceholder"));

        // A fresh dictionary keeps the slot from the first run out of the second.
        dict = new PipelineDictionaryImpl();
        dict.put("Placeholder", placeholder);
        assertEquals(1, pipelet.execute(dict));
        assertSame(masterOverride, dict.get("OverridingPlaceholder"));
    }

    @Test
    void noOverrideInTheOwnDomainAndNothingGivenFails() throws Exception
    {
        Slot slot = mock(Slot.class);
        when(slot.getDomainID()).thenReturn("master-uuid");
        GetSlotPlaceholderOverride pipelet = pipelet(CreateSlotPlaceholderOverrideTest.domain("master"));
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("Slot", slot);

        // With only master on the path and nothing stubbed, mgr returns null for the slot, which
        // gives exit 2 and no output. A dictionary holding neither Slot nor Placeholder throws
        // instead.
        assertEquals(2, pipelet.execute(dict));
        assertNull(dict.get("OverridingPlaceholder"));
        assertThrows(PipeletExecutionException.class, () -> pipelet.execute(new PipelineDictionaryImpl()));
    }
}
