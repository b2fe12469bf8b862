/*
 * Collects the localization domains for a set of applications from the pipeline dictionary: for
 * each application it takes the domain from a LocalizationContext, then follows the chain of
 * lookup domains reported by the injected LocalizationRepositoryMgr. The result is a list without
 * duplicates, in discovery order, stored under "LocalizationDomains", and the pipelet continues
 * with PIPELET_NEXT.
 */
package com.cyrinor.sellside.channel.base.pipelet.localization;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepositoryMgr;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Pipelet to get localization domains by applications from a pipeline dictionary.
 */
public class GetLocalizationDomainsByApplications extends Pipelet {

    @Inject
    private LocalizationRepositoryMgr localizationRepositoryMgr;

    /**
     * The key to access the applications from the pipeline dictionary.
     */
    public static final String DN_APPLICATIONS = "Applications";

    /**
     * The key to access several localization domains in the pipeline dictionary.
     */
    public static final String DN_LOCALIZATION_DOMAINS = "LocalizationDomains";

    @Override
    public int execute(PipelineDictionary aPipelineDictionary) throws PipeletExecutionException {

        // A List keeps each application's domain ahead of its lookup chain, while contains() does
        // the duplicate filtering.
        List<Domain> localizationDomains = new ArrayList<Domain>();

        @SuppressWarnings("unchecked")
        final Collection<Application> applications = (Collection<Application>) aPipelineDictionary
                        .getRequired(DN_APPLICATIONS);

        for (Application application : applications) {
            LocalizationContext context = LocalizationContext.create(application);
            Domain localizationDomain = context.getLocalizationDomain();
            // A domain already collected is skipped along with its chain, since that chain was
            // added right after the domain first appeared.
            if (localizationDomain != null && !localizationDomains.contains(localizationDomain)) {
                localizationDomains.add(localizationDomain);
                addLookupDomain(localizationDomain, localizationDomains);
            }
        }
        aPipelineDictionary.put(DN_LOCALIZATION_DOMAINS, localizationDomains);
        return PIPELET_NEXT;
    }

    /**
     * Recurses down the lookup chain; the contains() check both avoids duplicates and ends the
     * recursion, so D1 looking up D2 and D2 looking up D1 yields [D1, D2].
     */
    private void addLookupDomain(Domain localizationDomain, Collection<Domain> localizationDomains) {
        Domain lookup = this.localizationRepositoryMgr.getLookupLocalizationDomain(localizationDomain);
        if (null != lookup && !localizationDomains.contains(lookup)) {
            localizationDomains.add(lookup);
            addLookupDomain(lookup, localizationDomains);
        }
    }
}
