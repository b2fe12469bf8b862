/*
 * Supplies the promotion code group repository attached to an application, using the same
 * name-based lookup as the promotion code extension. getPromotionCodeGroupBORepository fetches the
 * repository registered on the extended ApplicationBO under "PromotionCodeGroupBORepository",
 * casts it, and raises MissingExtensionException when the lookup returns null.
 */
package com.cyrinor.sellside.application.b2c.internal.promotion.promotioncodegroup;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.promotion.capi.PromotionCodeGroupBORepository;
import com.cyrinor.sellside.application.b2c.capi.promotion.promotioncodegroup.ApplicationBOPromotionCodeGroupExtension;

public class ApplicationBOPromotionCodeGroupExtensionImpl extends AbstractBusinessObjectExtension<ApplicationBO> implements
        ApplicationBOPromotionCodeGroupExtension
{

    public ApplicationBOPromotionCodeGroupExtensionImpl(String extensionID, ApplicationBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    @Override
    public PromotionCodeGroupBORepository getPromotionCodeGroupBORepository()
    {
        // The null check runs after the cast: a null passes through the cast, while an object of
        // another type throws ClassCastException before the check is reached.
        PromotionCodeGroupBORepository promotionCodeGroupBORepository = (PromotionCodeGroupBORepository) getExtendedObject().getRepository("PromotionCodeGroupBORepository");
        if( promotionCodeGroupBORepository == null)
        {
            throw new MissingExtensionException("PromotionCodeGroupBORepository " + PromotionCodeGroupBORepository.class);
       }
        return promotionCodeGroupBORepository;
    }


}
