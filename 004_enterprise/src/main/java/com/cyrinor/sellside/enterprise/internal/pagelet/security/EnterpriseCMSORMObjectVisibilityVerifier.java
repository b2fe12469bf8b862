/*
 * Concrete verifier for the enterprise cartridge: it builds its pipeline-to-parameter map through
 * the helper when created and looks up parameter names by pipeline identifier, retrying without
 * the second part of the identifier.
 */
package com.cyrinor.sellside.enterprise.internal.pagelet.security;

import com.google.common.collect.Multimap;
import com.cyrinor.beehive.core.capi.security.ormvisibility.PipelineIdentifier;

import java.util.Collection;

public class EnterpriseCMSORMObjectVisibilityVerifier extends
                AbstractCMSORMObjectVisibilityVerifier
{
    /**
     * the map of pipeline name to primary key parameter names
     */
    private Multimap<PipelineIdentifier, String> map =
                    CMSORMObjectVisibilityVerifierHelper.INSTANCE
                                    .getPipelineToPKModel(this);

    /** {@inheritDoc} */
    public Collection<PipelineIdentifier> getCheckedPipelines()
    {
        // Every pipeline named in the properties files, with or without a second part.
        return map.keySet();
    }

    @Override
    protected String getCartridge()
    {
        // Identifiers built from the properties carry this name, so only request identifiers with
        // the same cartridge find them.
        return "sld_enterprise_app";
    }

    @Override
    protected Collection<String> getPrimaryKeysBy(
                    PipelineIdentifier requestPipeline)
    {
        // A missing key gives an empty collection rather than null. Example: "ViewPagelet" with
        // "Edit" is not configured but plain "ViewPagelet" is, so the retry returns its names.
        Collection<String> primaryKeys = map.get(requestPipeline);
        if (primaryKeys.isEmpty())
        {
            PipelineIdentifier other = new PipelineIdentifier(requestPipeline
                            .getCartridge(), requestPipeline.getPipeline());
            primaryKeys = map.get(other);
        }
        return primaryKeys;
    }
}
