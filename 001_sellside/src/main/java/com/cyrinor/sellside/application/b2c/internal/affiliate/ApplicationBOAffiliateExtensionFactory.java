package com.cyrinor.sellside.application.b2c.internal.affiliate;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.application.b2c.capi.affiliate.ApplicationBOAffiliateExtension;

/**
 * The factory which creates the affiliate extension for the application bo
 * 
 */
public class ApplicationBOAffiliateExtensionFactory extends AbstractBusinessObjectExtensionFactory<ApplicationBO>
{
    /**
     * The ID of the created extension.
     */
    public static final String                                      EXTENSION_ID = "Affiliate";

    /**
     * This variable contains the interface class of the created extension.
     * 
     * @see #EXTENSION_ID extension id
     */
    public static final Class<?>                                    EXTENSION_CLASS = ApplicationBOAffiliateExtension.class;

    /**
     * @see com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory
     *      #createExtension(com.cyrinor.beehive.businessobject.capi.BusinessObject)
     */
    @Override
    public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO extendedObject)
    {
        return new ApplicationBOAffiliateExtensionImpl(ApplicationBOAffiliateExtensionFactory.EXTENSION_ID,
                        extendedObject);
    }

    /**
     * @see com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory#getExtendedType()
     */
    @Override
    public Class<ApplicationBO> getExtendedType()
    {
        return ApplicationBO.class;
    }

    /**
     * @see com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory#isApplicable
     *      (com.cyrinor.beehive.businessobject.capi.BusinessObject)
     */
    @Override
    public boolean isApplicable(BusinessObject bo)
    {
        return bo instanceof ApplicationBO;
    }
}
