/*
 * Reads a domain ID from the pipeline dictionary, resolves the matching repository through the
 * business object context of the current application, and asks that repository's time zone
 * extension for its preferred time zone. The current instant, shifted by that zone's offset, is
 * stored under "Date"; without a preferred zone the unshifted instant is stored.
 */
package com.cyrinor.sellside.enterprise.pipelet;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.i18n.capi.timezone.TimeZoneBO;
import com.cyrinor.component.i18n.capi.timezone.TimeZoneBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;

import java.util.Date;

/*
 * Pipelet GetTimeZoneDateByDomainID is used to resolve the current date in the Timezone of
 * a Repository. The repository is given by a domainID.
 */
public class GetTimeZoneDateByDomainID extends Pipelet {

    public static final String DOMAIN_ID = "DomainID";
    public static final String DATE = "Date";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        String domainID = (String) dict.getRequired(DOMAIN_ID);

        AppContext appContext = AppContextUtil.getCurrentAppContext();
        // The business object context is taken from the app context variable "BOContext" and is
        // used to build the repository factory.
        BusinessObjectContext boContext = (BusinessObjectContext) appContext.getVariable("BOContext");
        BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = boContext.getEngine()
                        .getRepositoryFactory(RepositoryBORepository.class);
        RepositoryBORepository repositoryBORepository = repositoryFactory.createRepository(boContext);
        RepositoryBO repositoryBO = repositoryBORepository.getRepositoryByID(domainID);
        TimeZoneBORepository timeZoneBORepository = (TimeZoneBORepository) repositoryBO
                        .getExtension("TimeZoneBORepository");
        TimeZoneBO timezone = timeZoneBORepository.getPreferredTimeZoneBO();

        // One captured instant serves both as the base time and as the argument for the offset
        // lookup, so both refer to the same moment.
        Date date = new Date();

        if (timezone != null) {
            // Example: if getOffset returns 3,600,000, the stored Date lies exactly one hour after
            // the captured instant.
            dict.put(DATE, new Date(date.getTime() + timezone.getOffset(date.getTime())));
        } else {
            // With no preferred time zone, the raw current instant is stored unchanged.
            dict.put(DATE, date);
        }

        return PIPELET_NEXT;
    }
}
