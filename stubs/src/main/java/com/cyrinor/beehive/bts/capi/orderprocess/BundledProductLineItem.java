// Stand-in for the host platform's persistent line item of a product that is part of a bundle.
package com.cyrinor.beehive.bts.capi.orderprocess;

public interface BundledProductLineItem extends ProductLineItem
{
}
