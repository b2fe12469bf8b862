/*
 * Reads a properties bundle named by the single preparer parameter and links content repositories
 * in pairs. For each numbered key pair Content.N.Source.RepositoryDomainID and
 * Content.N.Target.RepositoryDomainID, starting at N=1, it resolves both domain names to
 * repositories. It then runs the EstablishContentSharing pipeline of the source repository's
 * management application, with the source as Parent and the target as Child. checkParameters must
 * run before prepare, because it sets the bundle name that prepare reads. The loop ends with
 * success at the first N whose two keys are both absent or blank; any other problem logs an error
 * and returns false.
 */
package com.cyrinor.sellside.enterprise.dbinit.preparer.content;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * For each content repository pair specified in the definition file it establishes a content repository sharing relation.
 */
public class ContentSharingPreparer extends Preparer {

    /**
     * Bundle name copied from parameter 0 in checkParameters; it stays null until that method has
     * run.
     */
    private String definitionFileName;

    @Override
    public boolean useImplicitTransaction() {
        return true;
    }

    @Override
    public boolean prepare() {
        ResourceBundle properties = getResourceBundle(definitionFileName);
        // A bundle that cannot be found fails the whole preparer before any pair is processed.
        if (properties == null) {
            Logger.error(this, "Couldn't find resource bundle '" + definitionFileName + "'.");
            return false;
        }

        // Pairs must be numbered from 1 without gaps: with keys for 1, 2 and 4, only pairs 1 and 2
        // are processed, because the empty pair 3 ends the loop.
        int counter = 1;
        do {
            String sourceKey = "Content." + counter + ".Source.RepositoryDomainID";
            String targetKey = "Content." + counter + ".Target.RepositoryDomainID";

            String sourceRepositoryDomainID = getStringResource(properties, sourceKey);
            String targetRepositoryDomainID = getStringResource(properties, targetKey);

            // A pair with both values missing or blank marks the end of the list, so an empty
            // bundle returns true without doing any work.
            if (sourceRepositoryDomainID == null && targetRepositoryDomainID == null) {
                return true;
            } else {
                // Exactly one value of a pair being missing is a configuration error, and the
                // preparer stops here.
                if (sourceRepositoryDomainID == null) {
                    Logger.error(this, "Missing value for property '{}'.", sourceKey);
                    return false;
                }
                if (targetRepositoryDomainID == null) {
                    Logger.error(this, "Missing value for property '{}'.", targetKey);
                    return false;
                }

                // getRepository has already logged why the lookup failed, so the caller only
                // returns false.
                Repository sourceRepository = getRepository(sourceRepositoryDomainID);
                if (sourceRepository == null) {
                    return false;
                }
                Repository targetRepository = getRepository(targetRepositoryDomainID);
                if (targetRepository == null) {
                    return false;
                }

                // The pipeline runs in the application that manages the source repository's
                // domain; the target's application is never looked up.
                Application application = getContentManagementApplication(sourceRepository);
                if (application == null) {
                    return false;
                }
                // call pipeline
                Map<String, Object> parameters = new HashMap<String, Object>();
                // The direction matters: the source becomes the Parent and the target the Child of
                // the sharing relation.
                parameters.put("Parent", sourceRepository);
                parameters.put("Child", targetRepository);
                PipelineResult result = application.getPipelineExecutor().executePipeline(
                                                                                          "ProcessContentRepository",
                                                                                          "EstablishContentSharing",
                                                                                          parameters);
                // An exception, an interaction node or a stop node each count as failure; only a
                // pipeline that ends normally lets the loop move to the next pair.
                if (result.hasFinishedWithException()) {
                    Logger.error(
                                 this,
                                 "Can't create content sharing relation. Pipeline 'ProcessContentRepository-EstablishContentSharing' returned with excpetion.",
                                 result.getException());
                    return false;
                }
                if (result.hasFinishedWithInteraction()) {
                    Logger.error(
                                 this,
                                 "Can't create content sharing relation. Pipeline 'ProcessContentRepository-EstablishContentSharing' returned interaction node.");
                    return false;
                }
                if (result.hasFinishedWithStop()) {
                    Logger.error(
                                 this,
                                 "Can't create content sharing relation. Pipeline 'ProcessContentRepository-EstablishContentSharing' returned stop node.");
                    return false;
                }
                // The counter advances only after the current pair has succeeded.
                counter++;
            }
        } while (true);
    }

    /**
     * Looks up the ContentSharingProvider by name through NamingMgr and asks it for the
     * application that manages the repository's domain; if there is none, it logs the domain name
     * and returns null.
     */
    protected Application getContentManagementApplication(Repository contentRepository) {
        // retrieve ContentSharingProvider
        ContentSharingProvider provider = (ContentSharingProvider)NamingMgr.getInstance().lookupProvider(
                                                                                                         "ContentSharingProvider");
        Application application = provider.getManagementApplicationByContentRepositoryDomain(contentRepository.getRepositoryDomain());
        if (application == null) {
            Logger.error(
                         this,
                         "Can't create content sharing relation because there is no content management application for domain '{}'.",
                         contentRepository.getRepositoryDomain().getDomainName());
            return null;
        }
        return application;
    }

    /**
     * Resolves a name in two steps, first name to Domain through DomainMgr and then Domain to
     * Repository through MVCatalogMgr; each miss logs its own message and returns null.
     */
    protected Repository getRepository(String repositoryDomainName) {
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getManager(DomainMgr.class);
        Domain repositoryDomain = domainMgr.getDomainByName(repositoryDomainName);
        if (null == repositoryDomain) {
            // domain missing
            Logger.error(this, "Can't create content sharing relation because domain '{}' is missing.",
                         repositoryDomainName);
            return null;
        }
        MVCatalogMgr catalogMgr = (MVCatalogMgr)NamingMgr.getManager(MVCatalogMgr.class);
        Repository repository = catalogMgr.getRepositoryByRepositoryDomain(repositoryDomain);
        if (null == repository) {
            // domain not content repository
            Logger.error(this,
                         "Can't create content sharing relation because the domain '{}' is no content repository.",
                         repositoryDomainName);
            return null;
        }
        return repository;
    }

    @Override
    public boolean checkParameters() {
        // Exactly one parameter, the bundle name, is accepted.
        if (this.getNumberOfParameters() != 1) {
            Logger.error(this, "Invalid amount of parameters.");
            return false;
        }

        this.definitionFileName = this.getParameter(0);

        return true;
    }

    /**
     * Returns the trimmed value, or null for a missing key or a blank value, e.g. "  Shop  " gives
     * "Shop" and "   " gives null.
     */
    protected String getStringResource(ResourceBundle bundle, String key) {
        String value = null;
        try {
            value = bundle.getString(key);
        } catch (MissingResourceException ex) {
            // Nothing to do
            return null;
        }
        if (value == null || value.trim().length() == 0) {
            return null;
        } else {
            return value.trim();
        }
    }
}
