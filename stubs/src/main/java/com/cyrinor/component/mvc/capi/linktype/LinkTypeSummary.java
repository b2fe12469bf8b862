// Stand-in for the host platform's summary of the product links of one link type.
package com.cyrinor.component.mvc.capi.linktype;

import com.cyrinor.beehive.xcs.capi.product.ProductLink;

import java.util.Collection;

public interface LinkTypeSummary
{
    Collection<ProductLink> getProductLinks();
}
