package com.cyrinor.sellside.enterprise.internal.promotion;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.promotion.capi.RebateBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;
import com.cyrinor.sellside.enterprise.capi.promotion.ChannelBORebateExtension;

/**
 * ChannelBORebateExtension implementation using default business object extension to provide methods to retrieve
 * the RebateBORepository of an channel business object.
 * 
 * @see com.cyrinor.sellside.enterprise.capi.promotion.ChannelBORebateExtension
 */
public class ChannelBORebateExtensionImpl extends AbstractBusinessObjectExtension<ChannelBO> implements ChannelBORebateExtension
{
    /**
     * @param extensionID id of the extension
     * @param extendedObject reference of channel bo
     */
    public ChannelBORebateExtensionImpl(String extensionID, ChannelBO extendedObject)
    {
        super(extensionID, extendedObject);
    }
    
    /**
     * Implements the behavior to retrieve the rebate business object repository  of a channel business object
     * 
     * @return rebate repository
     */
    @Override
    public RebateBORepository getRebateBORepository()
    {
        // lookup Root repository by business object context
        BusinessObjectContext boContext = getContext();
        BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = null;
        repositoryFactory = boContext.getEngine().getRepositoryFactory(RepositoryBORepository.class);
        RepositoryBORepository repositoryBORepository = null;
        repositoryBORepository = repositoryFactory.createRepository(boContext);
        // lookup the repository by it's ID
        String id = getExtendedObject().getOwnedRepository().getID();
        RepositoryBO rootRepository = repositoryBORepository.getRepositoryByID(id);
        // Get the rebate repository extension
        RebateBORepository rebateBORepository = (RebateBORepository) rootRepository.getExtension(RebateBORepository.class);
        if (rebateBORepository == null)
        {
            throw new MissingExtensionException("Repository " + RebateBORepository.class + " not found for id: " + id);
        }
        return rebateBORepository;
     }
}
