package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepository;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepositoryMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;

/**
 * Gets a Collection of localization repositories by a given domainUUID
 */
@Deprecated
public class GetLocalizationRepositoriesByDomainId extends Pipelet
{
    public static final String DN_DOMAIN_UUID = "DomainUUID"; // mandatory - input
    public static final String DN_LOCALIZATION_REPOSITORIES = "LocalizationRepositories"; // mandatory - output

    /**
     * <p>Given a domainUUID, this pipelet gets all repositories and writes it to the pipelet dictionary.<p>
     * @param dict the pipeline dictionary.
     * @return the status value to be used for the pipeline flow.
     * @exception PipeletExecutionException  if there are exceptions while processing the pipelet.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Only absence is checked here, and the UUID is not validated before the domain lookup.
        String domainUUID = (String) dict.get(DN_DOMAIN_UUID);
        if (null == domainUUID)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DOMAIN_UUID + "' not available in pipeline dictionary.");
        }
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getManager(DomainMgr.class);
        LocalizationRepositoryMgr repositoryMgr = (LocalizationRepositoryMgr)NamingMgr.getManager(LocalizationRepositoryMgr.class);
        Collection<LocalizationRepository> l10nRepositories = repositoryMgr.getLocalizationRepositoriesByDomain(domainMgr.getDomainByUUID(domainUUID));
        // An iterator is stored rather than the collection, so the result can be walked only once.
        dict.put(DN_LOCALIZATION_REPOSITORIES, l10nRepositories.iterator());
        return PIPELET_NEXT;
    }
}
