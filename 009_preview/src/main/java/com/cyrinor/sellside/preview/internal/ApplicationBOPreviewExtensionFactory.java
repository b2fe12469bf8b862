/*
 * Produces the preview extension for application business objects, but only where the application
 * has a real preview configuration. isApplicable first applies the base factory check, then looks
 * up the application's preview configuration model through the shared PreviewContextHelper.
 * createExtension wraps the application in an ApplicationBOPreviewExtensionImpl under a fixed
 * extension ID.
 */
package com.cyrinor.sellside.preview.internal;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationModel;

public class ApplicationBOPreviewExtensionFactory extends
                AbstractBusinessObjectExtensionFactory<ApplicationBO>
{

    private static final Class<?> EXTENSION_CLASS = ApplicationBOPreviewExtensionImpl.class;
    /**
     * ID passed to every extension instance this factory creates.
     */
    private static final String EXTENSION_ID = "PreviewExtension";

    @Override
    public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO object)
    {
        return new ApplicationBOPreviewExtensionImpl(EXTENSION_ID, object);
    }

    @Override
    public Class<ApplicationBO> getExtendedType()
    {
        return ApplicationBO.class;
    }

    @Override
    public boolean isApplicable(BusinessObject object)
    {
        if (!super.isApplicable(object))
        {
            return false;
        }

        try
        {
            // If the object is not an ApplicationBO, this cast throws and the catch below logs it
            // at debug level and answers false.
            ApplicationBO application = getExtendedType().cast(object);
            PreviewConfigurationModel model = PreviewContextHelper.INSTANCE
                            .getPreviewConfigurationModel(application);

            // Both a missing model and the EmptyPreviewConfigurationModelImpl placeholder mean the
            // application has no preview attributes, so neither case gets the extension.
            return (null != model && !(model instanceof EmptyPreviewConfigurationModelImpl));                
        }
        catch (ClassCastException cce)
        {
            Logger.debug(this, "BusinessObject is not applicable for ApplicationBOPreviewExtension.", cce);
            return false;
        }
    }

}
