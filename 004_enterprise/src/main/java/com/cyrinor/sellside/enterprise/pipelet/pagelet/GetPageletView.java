package com.cyrinor.sellside.enterprise.pipelet.pagelet;

/**
 * Deprecated: use {@link com.cyrinor.component.pmc.pipelet.pagelet.GetPageletView} instead.
 */
@Deprecated
public class GetPageletView extends com.cyrinor.component.pmc.pipelet.pagelet.GetPageletView
{
}
