/*
 * Exercises the ResolveLinkBOs node, which reads the links of each given link type from the
 * repository for the node's configured group and direction and files them into a LinkBOCtnr. The
 * resolve helper configures a fresh node for each run and captures the container the node hands to
 * its next connector. A null container is expected to make the node create one. A container that
 * is passed in is filled further and handed on as the same object. Runs repeated for the same
 * group, direction and type add to the stored links instead of replacing them.
 */
package com.cyrinor.sellside.enterprise.capi.pipeline.link;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.catalog.capi.link.LinkBO;
import com.cyrinor.component.catalog.capi.link.LinkBORepository;
import com.cyrinor.component.catalog.capi.link.LinkType;
import com.cyrinor.component.catalog.capi.link.LinkTypeGroup;
import com.cyrinor.sellside.enterprise.capi.pipeline.link.LinkBOCtnr.LinkDirection;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ResolveLinkBOsTest
{
    @SuppressWarnings("unchecked")
    private final LinkBORepository<BusinessObject, BusinessObject> repository = mock(LinkBORepository.class);

    /**
     * A one-slot array lets the next lambda record the container it receives, because a lambda
     * cannot assign a local variable.
     */
    private final LinkBOCtnr[] output = new LinkBOCtnr[1];

    private LinkBOCtnr resolve(LinkTypeGroup group, LinkDirection direction, LinkBOCtnr ctnr, LinkType... types)
    {
        ResolveLinkBOs node = new ResolveLinkBOs();
        node.linkTypeGroup = group;
        node.direction = direction;
        // Records the container that is passed on. The surrounding assertSame requires execute to
        // return this connector.
        node.next = c -> output[0] = c;
        assertSame(node.next, node.execute(new ResolveLinkBOs.Input()
        {
            @Override
            public LinkBORepository<BusinessObject, BusinessObject> getLinkBORepository()
            {
                return repository;
            }

            @Override
            public Collection<LinkType> getLinkTypes()
            {
                return Arrays.asList(types);
            }

            @Override
            public LinkBOCtnr getLinkBOCtnr()
            {
                return ctnr;
            }
        }));
        return output[0];
    }

    /**
     * Makes count distinct link mocks so that counts and list equality can be told apart. The
     * generic array is created raw, hence the unchecked suppression.
     */
    @SuppressWarnings("unchecked")
    private static List<LinkBO<BusinessObject, BusinessObject>> links(int count)
    {
        LinkBO<BusinessObject, BusinessObject>[] links = new LinkBO[count];
        for (int i = 0; i < count; i++)
        {
            links[i] = mock(LinkBO.class);
        }
        return Arrays.asList(links);
    }

    @Test
    void linksAreCollectedPerGroupDirectionAndTypeAndAddedOnRepeat()
    {
        LinkType accessory = mock(LinkType.class);
        LinkType spare = mock(LinkType.class);
        List<LinkBO<BusinessObject, BusinessObject>> accessories = links(2);
        List<LinkBO<BusinessObject, BusinessObject>> spares = links(1);
        List<LinkBO<BusinessObject, BusinessObject>> incoming = links(1);
        when(repository.getOutgoingLinks(accessory)).thenReturn(accessories);
        when(repository.getOutgoingLinks(spare)).thenReturn(spares);
        when(repository.getIncomingLinks(accessory)).thenReturn(incoming);

        // Passing null as the container makes the node build a new one, and both outgoing types
        // are resolved into it.
        LinkBOCtnr ctnr = resolve(LinkTypeGroup.PRODUCT_PRODUCT, LinkDirection.OUTGOING, null, accessory, spare);
        // Resolving into an existing container must pass that same instance on.
        assertSame(ctnr, resolve(LinkTypeGroup.PRODUCT_PRODUCT, LinkDirection.INCOMING, ctnr, accessory));
        // Resolving accessory outgoing a second time adds its two links again: 2 + 2 gives the
        // count of 4 asserted below.
        resolve(LinkTypeGroup.PRODUCT_PRODUCT, LinkDirection.OUTGOING, ctnr, accessory);

        assertEquals(4, ctnr.getLinkBOsCnt(LinkTypeGroup.PRODUCT_PRODUCT, LinkDirection.OUTGOING, accessory));
        assertEquals(spares, ctnr.getLinkBOs(LinkTypeGroup.PRODUCT_PRODUCT, LinkDirection.OUTGOING, spare));
        // getLinkDirection("INCOMING") is expected to map the name to the matching enum constant.
        assertEquals(incoming, ctnr.getLinkBOs(LinkTypeGroup.PRODUCT_PRODUCT, ctnr.getLinkDirection("INCOMING"), accessory));
        // A group that was never resolved has no entry, so the lookup gives null rather than an
        // empty list.
        assertNull(ctnr.getLinkBOs(LinkTypeGroup.PRODUCT_CATEGORY, LinkDirection.OUTGOING, accessory));
        // For a type never resolved in an existing group and direction, the count is 0 and no
        // exception is thrown.
        assertEquals(0, ctnr.getLinkBOsCnt(LinkTypeGroup.PRODUCT_PRODUCT, LinkDirection.INCOMING, spare));
    }

    @Test
    void missingLinkTypeIsRejected()
    {
        // The repository answers an empty list for a null type, so the failure has to come from
        // the node's own null check, with exactly this message.
        when(repository.getOutgoingLinks(null)).thenReturn(Collections.emptyList());

        NullPointerException e = assertThrows(NullPointerException.class,
                        () -> resolve(LinkTypeGroup.CATEGORY_PRODUCT, LinkDirection.OUTGOING, null, (LinkType)null));
        assertEquals("The link type cannot be null", e.getMessage());
    }
}
