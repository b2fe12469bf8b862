package com.cyrinor.sellside.channel.base.pipelet.productlinks;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.product.ProductLink;
import com.cyrinor.component.mvc.capi.linktype.LinkTypeSummary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Removes derived (shared) product links from each link type summary when a local link
 * to the same target product exists.
 */
public class FilterProductToProductLinks extends Pipelet {

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {

        Iterator<LinkTypeSummary> productLinkTypeSummaryIter = dict.getRequired("ProductLinkTypeSummaryIter");

        while (productLinkTypeSummaryIter.hasNext()) {
            LinkTypeSummary summary = productLinkTypeSummaryIter.next();

            // three indices for easy access:
            // map for all non-derived links
            Map<String, ProductLink> localLinksMap = new HashMap<>();
            // map for all derived links
            Map<String, ProductLink> sharedLinksMap = new HashMap<>();
            // list for all links to be filtered out:
            Collection<ProductLink> sharedLinksToBeDeleted = new ArrayList<>();


            Iterator productLinksIter = summary.getProductLinks().iterator();
            while (productLinksIter.hasNext()) {
                ProductLink link = (ProductLink)productLinksIter.next();
                String uuidOfTargetProduct = link.getTargetID();

                if (link.isDerivedProductLink()) {
                    //derived links are the shared ones
                    sharedLinksMap.put(uuidOfTargetProduct, link);
                    //check if local counterpart already exists
                    if (localLinksMap.get(uuidOfTargetProduct) != null) {
                        sharedLinksToBeDeleted.add(link);
                    }
                } else {
                    //always set local
                    localLinksMap.put(uuidOfTargetProduct, link);

                    //remove shared counterpart if it exists, as we always want the local one
                    ProductLink sharedLink =  sharedLinksMap.get(uuidOfTargetProduct);
                    if (sharedLink != null) {
                        sharedLinksToBeDeleted.add(sharedLink);
                    }
                }

            }

            Collection<?> productLinks = summary.getProductLinks();
            productLinks.removeAll(sharedLinksToBeDeleted);

        }

        dict.put("ProductLinkTypeSummaryIter", productLinkTypeSummaryIter);

        return PIPELET_NEXT;
    }
}
