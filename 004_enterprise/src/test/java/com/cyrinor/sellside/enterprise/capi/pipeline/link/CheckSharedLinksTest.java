/*
 * Tests a pipeline node that looks up links by ID in a given direction and returns one of four
 * exit objects: shared links, no shared links, no links, or error. The constructor assigns each
 * exit field its own instance, so assertSame tells which exit the node took.
 */
package com.cyrinor.sellside.enterprise.capi.pipeline.link;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.catalog.capi.link.LinkBO;
import com.cyrinor.component.catalog.capi.link.LinkBORepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class CheckSharedLinksTest
{
    @SuppressWarnings("unchecked")
    private final LinkBORepository<BusinessObject, BusinessObject> repository = mock(LinkBORepository.class);

    private final CheckSharedLinks node = new CheckSharedLinks();

    CheckSharedLinksTest()
    {
        // Empty anonymous implementations are enough because only the identity of the returned
        // exit is compared.
        node.sharedLinksDetected = new CheckSharedLinks.SharedLinksDetected() {};
        node.noSharedLinksDetected = new CheckSharedLinks.NoSharedLinksDetected() {};
        node.noLinksDetected = new CheckSharedLinks.NoLinksDetected() {};
        node.error = new CheckSharedLinks.Error() {};
    }

    @SuppressWarnings("unchecked")
    private static LinkBO<BusinessObject, BusinessObject> link(boolean shared)
    {
        LinkBO<BusinessObject, BusinessObject> link = mock(LinkBO.class);
        when(link.isShared()).thenReturn(shared);
        return link;
    }

    private Object check(List<String> ids, String direction)
    {
        return node.execute(new CheckSharedLinks.Input()
        {
            @Override
            public Iterator<String> getIDs()
            {
                // A null list stands for missing IDs, as opposed to an empty iterator.
                return ids == null ? null : ids.iterator();
            }

            @Override
            public LinkBORepository<BusinessObject, BusinessObject> getLinkBORepository()
            {
                return repository;
            }

            @Override
            public String getLinkDirection()
            {
                return direction;
            }
        });
    }

    @Test
    void sharedLinkAmongTheGivenDirectionIsDetected()
    {
        LinkBO<BusinessObject, BusinessObject> local = link(false);
        LinkBO<BusinessObject, BusinessObject> shared = link(true);
        // l1 is a local link and l2 a shared one in the outgoing direction; incoming, only l1 is
        // known and it is local.
        when(repository.getOutgoingLinkBOByID("l1")).thenReturn(local);
        when(repository.getOutgoingLinkBOByID("l2")).thenReturn(shared);
        when(repository.getIncomingLinkBOByID("l1")).thenReturn(local);

        // "gone" is unstubbed, so the repository returns null for it and the node must pass over
        // it and still find the shared l2; "outgoing" in lower case still selects that direction.
        assertSame(node.sharedLinksDetected, check(Arrays.asList("l1", "gone", "l2"), "outgoing"));
        // Incoming, l1 is local and l2 returns null, so no shared link is found.
        assertSame(node.noSharedLinksDetected, check(Arrays.asList("l1", "l2"), "INCOMING"));
    }

    @Test
    void noIdsOrUnknownDirectionTakeTheirExits()
    {
        // Both null and empty ID lists take the no-links exit.
        assertSame(node.noLinksDetected, check(null, "OUTGOING"));
        assertSame(node.noLinksDetected, check(Collections.emptyList(), "OUTGOING"));
        // A direction that is neither incoming nor outgoing takes the error exit.
        assertSame(node.error, check(Arrays.asList("l1"), "SIDEWAYS"));
    }
}
