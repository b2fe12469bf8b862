// Stand-in for the host platform's product-to-product link: its target and whether it is derived (shared).
package com.cyrinor.beehive.xcs.capi.product;

public interface ProductLink
{
    String getTargetID();

    boolean isDerivedProductLink();
}
