// Stand-in for the host platform's ORM factory of persistent pagelet entry points.
package com.cyrinor.component.pmc.internal.pagelet;

import com.cyrinor.component.pmc.capi.pagelet.AbstractPageletEntryPointPO;

import java.util.Collection;

public interface PageletEntryPointPOFactory
{
    AbstractPageletEntryPointPO getObjectByAlternateKey(PageletEntryPointPOAlternateKey key);

    Collection<AbstractPageletEntryPointPO> getObjectsByDomainID(String domainID);
}
