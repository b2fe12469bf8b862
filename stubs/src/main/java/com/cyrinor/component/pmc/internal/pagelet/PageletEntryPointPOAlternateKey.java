// Stand-in for the host platform's alternate key of a persistent pagelet entry point: resource set, id and domain.
package com.cyrinor.component.pmc.internal.pagelet;

public class PageletEntryPointPOAlternateKey
{
    private final String resourceSetId;

    private final String id;

    private final String domainID;

    public PageletEntryPointPOAlternateKey(String resourceSetId, String id, String domainID)
    {
        this.resourceSetId = resourceSetId;
        this.id = id;
        this.domainID = domainID;
    }
}
