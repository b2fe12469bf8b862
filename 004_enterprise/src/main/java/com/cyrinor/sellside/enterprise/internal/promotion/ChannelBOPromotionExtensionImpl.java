package com.cyrinor.sellside.enterprise.internal.promotion;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.promotion.capi.PromotionBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;
import com.cyrinor.sellside.enterprise.capi.promotion.ChannelBOPromotionExtension;

/**
 * ChannelBOPromotionExtension implementation using default business object extension to provide methods to retrieve
 * the PromotionBORepository of an channel business object.
 * 
 * @see com.cyrinor.sellside.enterprise.capi.promotion.ChannelBOPromotionExtension
 */
public class ChannelBOPromotionExtensionImpl extends AbstractBusinessObjectExtension<ChannelBO> implements ChannelBOPromotionExtension
{
    /**
     * @param extensionID id of the extension
     * @param extendedObject reference of channel bo
     */
    public ChannelBOPromotionExtensionImpl(String extensionID, ChannelBO extendedObject)
    {
        super(extensionID, extendedObject);
    }
    
    /**
     * Implements the behavior to retrieve the promotion business object repository  of a channel business object
     * 
     * @return promotion repository
     */
    @Override
    public PromotionBORepository getPromotionBORepository()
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
        // Get the promotion repository extension
        PromotionBORepository promotionBORepository = (PromotionBORepository) rootRepository.getExtension(PromotionBORepository.class);
        if (promotionBORepository == null)
        {
            throw new MissingExtensionException("Repository " + PromotionBORepository.class + " not found for id: " + id);
        }
        return promotionBORepository;
     }
}
