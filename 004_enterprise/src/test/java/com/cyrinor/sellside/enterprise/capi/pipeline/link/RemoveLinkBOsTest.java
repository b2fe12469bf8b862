/*
 * Drives the RemoveLinkBOs pipeline node with a list of link IDs, a direction string and a mocked
 * repository, and checks which links reach the repository's remove methods. The node is expected
 * to look each ID up as an outgoing or incoming link, depending on the direction, and to remove
 * only links that report themselves local. It returns its next connector on every call, whatever
 * it removed.
 */
package com.cyrinor.sellside.enterprise.capi.pipeline.link;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.catalog.capi.link.LinkBO;
import com.cyrinor.component.catalog.capi.link.LinkBORepository;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class RemoveLinkBOsTest
{
    @SuppressWarnings("unchecked")
    private final LinkBORepository<BusinessObject, BusinessObject> repository = mock(LinkBORepository.class);

    private final RemoveLinkBOs node = new RemoveLinkBOs();

    /**
     * Builds a link whose isLocal answer is its only stubbed behaviour, which is what separates
     * removable links from inherited ones.
     */
    @SuppressWarnings("unchecked")
    private static LinkBO<BusinessObject, BusinessObject> link(boolean local)
    {
        LinkBO<BusinessObject, BusinessObject> link = mock(LinkBO.class);
        when(link.isLocal()).thenReturn(local);
        return link;
    }

    /**
     * Runs the node once with an anonymous Input over the given IDs, and returns whatever execute
     * returns so the caller can check it by identity.
     */
    private Object remove(List<String> ids, String direction)
    {
        return node.execute(new RemoveLinkBOs.Input()
        {
            @Override
            public Iterator<String> getIDs()
            {
                return ids.iterator();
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
    void onlyLocalLinksOfTheDirectionAreRemoved()
    {
        // A next connector has to be set before execute runs, because each call is expected to
        // return this very object.
        node.next = new RemoveLinkBOs.Next() {};
        LinkBO<BusinessObject, BusinessObject> local = link(true);
        LinkBO<BusinessObject, BusinessObject> inherited = link(false);
        LinkBO<BusinessObject, BusinessObject> incoming = link(true);
        when(repository.getOutgoingLinkBOByID("l1")).thenReturn(local);
        when(repository.getOutgoingLinkBOByID("l2")).thenReturn(inherited);
        when(repository.getIncomingLinkBOByID("l3")).thenReturn(incoming);

        // l2 is not local, and "gone" has no stub, so the repository mock returns null for it;
        // only l1 should be removed. The mixed-case "Outgoing" and "incoming" expect the direction
        // to be matched without regard to case.
        assertSame(node.next, remove(Arrays.asList("l1", "l2", "gone"), "Outgoing"));
        assertSame(node.next, remove(Arrays.asList("l3"), "incoming"));
        // The "both" run must remove nothing. The plain verify below demands exactly one outgoing
        // removal of local, which the first run already made, and l1 has no incoming stub.
        assertSame(node.next, remove(Arrays.asList("l1"), "both"));

        verify(repository).removeOutgoingLink(local);
        verify(repository, never()).removeOutgoingLink(inherited);
        verify(repository).removeIncomingLink(incoming);
        verify(repository, never()).removeIncomingLink(local);
    }
}
