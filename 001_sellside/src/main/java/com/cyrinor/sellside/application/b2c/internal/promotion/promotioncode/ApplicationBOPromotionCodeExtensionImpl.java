/*
 * Supplies the promotion code repository attached to an application. getPromotionCodeBORepository
 * looks the repository up on the extended ApplicationBO by the name "PromotionCodeBORepository",
 * casts it, and throws MissingExtensionException when nothing is registered under that name, so
 * callers get either a repository or an exception.
 */
package com.cyrinor.sellside.application.b2c.internal.promotion.promotioncode;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.promotion.capi.PromotionCodeBORepository;
import com.cyrinor.sellside.application.b2c.capi.promotion.promotioncode.ApplicationBOPromotionCodeExtension;

/**
 * Extension that will return {@link PromotionCodeBORepository} that are attached to an {@link ApplicationBO}.
 */
public class ApplicationBOPromotionCodeExtensionImpl extends AbstractBusinessObjectExtension<ApplicationBO> implements
        ApplicationBOPromotionCodeExtension
{

    public ApplicationBOPromotionCodeExtensionImpl(String extensionID, ApplicationBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    @Override
    public PromotionCodeBORepository getPromotionCodeBORepository()
    {
        // The lookup is by string name, not by class or domain, so the repository must be
        // registered under exactly this name; an object of another type under it fails the cast
        // with ClassCastException.
        PromotionCodeBORepository promotionCodeBORepository = (PromotionCodeBORepository) getExtendedObject().getRepository("PromotionCodeBORepository");
        if( promotionCodeBORepository == null)
        {
            throw new MissingExtensionException("PromotionCodeBORepository " + PromotionCodeBORepository.class);
       }
        return promotionCodeBORepository;
    }
}
