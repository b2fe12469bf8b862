/*
 * Checks that the product link filter goes through each link type summary and removes a derived
 * link from that summary's collection when the same collection has a local link to the same
 * target, wherever that local link sits. Derived links with no local counterpart stay, and so does
 * every link in the other summaries. The lists are changed in place.
 */
package com.cyrinor.sellside.channel.base.pipelet.productlinks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.xcs.capi.product.ProductLink;
import com.cyrinor.component.mvc.capi.linktype.LinkTypeSummary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class FilterProductToProductLinksTest
{
    /**
     * A link is identified only by its target ID and whether it is derived.
     */
    private static ProductLink link(String target, boolean derived)
    {
        ProductLink link = mock(ProductLink.class);
        when(link.getTargetID()).thenReturn(target);
        when(link.isDerivedProductLink()).thenReturn(derived);
        return link;
    }

    private static LinkTypeSummary summary(Collection<ProductLink> links)
    {
        LinkTypeSummary summary = mock(LinkTypeSummary.class);
        when(summary.getProductLinks()).thenReturn(links);
        return summary;
    }

    @Test
    void derivedLinksGiveWayToLocalLinksOfTheSameTarget() throws Exception
    {
        ProductLink sharedFirst = link("t1", true);
        ProductLink local1 = link("t1", false);
        ProductLink local2 = link("t2", false);
        ProductLink sharedAfter = link("t2", true);
        ProductLink sharedOnly = link("t3", true);
        // A mutable ArrayList, because the pipelet removes entries from the very collection the
        // summary returns.
        List<ProductLink> crossSelling = new ArrayList<>(Arrays.asList(sharedFirst, local1, local2, sharedAfter, sharedOnly));
        ProductLink accessory = link("t1", true);
        List<ProductLink> accessories = new ArrayList<>(Arrays.asList(accessory));

        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ProductLinkTypeSummaryIter", Arrays.asList(summary(crossSelling), summary(accessories)).iterator());
        new FilterProductToProductLinks().execute(dict);

        // sharedFirst comes before local1, and sharedAfter after local2; both are removed, so the
        // pipelet must see the whole list before it removes anything. sharedOnly, for t3, stays.
        assertEquals(Arrays.asList(local1, local2, sharedOnly), crossSelling);
        // The local t1 link exists only in the cross selling summary, so the derived t1 accessory
        // survives: the matching works per summary.
        assertEquals(Arrays.asList(accessory), accessories);
        // A missing ProductLinkTypeSummaryIter makes the pipelet throw NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> new FilterProductToProductLinks().execute(new PipelineDictionaryImpl()));
    }
}
