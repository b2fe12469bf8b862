/*
 * Finds the application repository that belongs to a channel. It starts from the channel's
 * persistent Repository object and reads its repository domain ID. With that ID it looks up the
 * root RepositoryBO through a repository created in the current context, then takes that root's
 * ApplicationBORepository extension.
 */
package com.cyrinor.sellside.enterprise.internal.channel;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBOApplicationExtension;

/**
 * Basis Implementation of {@link ChannelBOApplicationExtension}
 */
public class ChannelBOApplicationExtensionImpl extends AbstractBusinessObjectExtension<ChannelBO> implements ChannelBOApplicationExtension {


    /**
     * Constructor.
     *
     * @param extensionID
     * @param extendedObject
     */
    public ChannelBOApplicationExtensionImpl(String extensionID, ChannelBO extendedObject) {
        super(extensionID, extendedObject);
    }

    /**
     * {@inheritDoc}
     */
    public ApplicationBORepository getApplicationBORepository() {

    	// The context's engine supplies the factory, and the repository is created in the same
    	// context, so lookups share its scope.
    	BusinessObjectContext boContext = getContext();
		BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = boContext.getEngine().getRepositoryFactory(RepositoryBORepository.class);
		RepositoryBORepository repositoryBORepository = repositoryFactory.createRepository(boContext);

		// The channel business object is unwrapped through its PersistentObjectBOExtension, and
		// its persistent object is cast to Repository. Both casts assume the channel was built
		// over a Repository.
		Repository channel = (Repository)((PersistentObjectBOExtension)getExtendedObject().getExtension(PersistentObjectBOExtension.class)).getPersistentObject();

		// The channel's repository domain ID selects its root repository.
		RepositoryBO rootRepository = repositoryBORepository.getRepositoryBOByID(channel.getRepositoryDomain().getDomainID());
		ApplicationBORepository applicationBORepository = (ApplicationBORepository)rootRepository
				.getExtension(ApplicationBORepository.class);

		// Callers never see null; a missing extension becomes MissingExtensionException.
		if (applicationBORepository == null)
			throw new MissingExtensionException("Repository " + ApplicationBORepository.class.getName() + " not found");

		return applicationBORepository;
    }


}
