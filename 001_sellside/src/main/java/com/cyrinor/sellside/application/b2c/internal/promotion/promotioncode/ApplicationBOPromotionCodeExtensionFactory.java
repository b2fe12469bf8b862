/*
 * Builds the promotion code extension for an ApplicationBO: each createExtension call wraps the
 * given object in a new ApplicationBOPromotionCodeExtensionImpl with the literal ID
 * "PromotionCode", and getExtendedType declares ApplicationBO as the supported type.
 */
package com.cyrinor.sellside.application.b2c.internal.promotion.promotioncode;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;

public class ApplicationBOPromotionCodeExtensionFactory extends AbstractBusinessObjectExtensionFactory<ApplicationBO>
{

    @Override
    public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO businessObject)
    {
        return new ApplicationBOPromotionCodeExtensionImpl ("PromotionCode", businessObject);
    }

    @Override
    public Class<ApplicationBO> getExtendedType()
    {
        return ApplicationBO.class;
    }
    

}
