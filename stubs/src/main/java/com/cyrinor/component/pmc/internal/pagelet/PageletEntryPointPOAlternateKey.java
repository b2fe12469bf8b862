// Stand-in for the host platform's alternate key of a persistent pagelet entry point: resource set, id and domain.
package com.cyrinor.component.pmc.internal.pagelet;

import java.util.Objects;

/**
 * Equal when resourceSetId, id and domainID all match by Objects.equals, nulls included; hashCode
 * hashes those three.
 */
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

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof PageletEntryPointPOAlternateKey))
        {
            return false;
        }
        PageletEntryPointPOAlternateKey key = (PageletEntryPointPOAlternateKey)other;
        return Objects.equals(resourceSetId, key.resourceSetId) && Objects.equals(id, key.id)
                        && Objects.equals(domainID, key.domainID);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(resourceSetId, id, domainID);
    }
}
