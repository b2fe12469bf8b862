// Stand-in for the host platform's provider of pagelet views in a domain.
package com.cyrinor.component.pmc.capi.pagelet.overriding;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;

public interface PageletViewProvider
{
    PageletView wrap(Pagelet pagelet, Domain domain);
}
