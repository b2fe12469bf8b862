/*
 * Gives an application business object access to its catalog repository. One way looks the
 * repository up by name on the application itself. The older, deprecated way goes through the
 * engine's repository of repositories, finds the root repository for an organization's domain, and
 * takes its catalog extension. Both ways throw MissingExtensionException rather than return null.
 */
package com.cyrinor.sellside.enterprise.internal.catalog;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.catalog.capi.CatalogBORepository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.sellside.enterprise.capi.catalog.ApplicationBOCatalogExtension;

public class ApplicationBOCatalogExtensionImpl extends
		AbstractBusinessObjectExtension<ApplicationBO> implements
		ApplicationBOCatalogExtension {

	public ApplicationBOCatalogExtensionImpl(String extensionID,
			ApplicationBO extendedObject) {
		super(extensionID, extendedObject);
	}

	@Deprecated
	public CatalogBORepository getCatalogBORepository(Organization organization) {
		BusinessObjectContext boContext = getContext();
		BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = null;
		// The factory comes from the engine of the current context, so the repository it creates
		// works in that same context.
		repositoryFactory = boContext.getEngine().getRepositoryFactory(
				RepositoryBORepository.class);
		RepositoryBORepository repositoryBORepository = null;
		repositoryBORepository = repositoryFactory
				.createRepository(boContext);

		// The organization's domain ID is the key for its root repository.
		String id = organization.getDomainID();
		RepositoryBO rootRepository = repositoryBORepository.getRepositoryByID(id);
		CatalogBORepository repository = (CatalogBORepository) rootRepository
				.getExtension(CatalogBORepository.class);
		// Turns a missing catalog extension into an explicit exception that names the domain.
		if (repository == null) {
			throw new MissingExtensionException("repository "
					+ CatalogBORepository.class + " not found for domain: "
					+ organization.getDomainID());
		}
		return repository;
	}

	/**
	 * Looks up the repository by the string name "CatalogBORepository" on the extended
	 * application, not by class, and does not need an organization.
	 */
	public CatalogBORepository getCatalogBORepository() {
		CatalogBORepository catalogBORepository = (CatalogBORepository) getExtendedObject()
				.getRepository("CatalogBORepository");
		// A null lookup becomes MissingExtensionException, so callers never receive null.
		if (catalogBORepository == null) {
			throw new MissingExtensionException("catalogBORepository "
					+ CatalogBORepository.class);
		}
		return catalogBORepository;
	}

}
