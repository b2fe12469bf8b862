/*
 * Lets a preview context look up or register the context that belongs to an application, and
 * report which application the preview has selected. Lookup and creation go through the
 * application's ApplicationBOPreviewExtension, so they work only for applications that
 * ApplicationBOPreviewExtensionFactory accepted. On creation, this extension's own context is
 * handed over to be re-registered under the application's ID.
 */
package com.cyrinor.sellside.preview.internal;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeSet;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.capi.ApplicationBOPreviewExtension;
import com.cyrinor.sellside.preview.capi.PreviewContextBOApplicationExtension;

/**
 * Extension for {@link PreviewContextBO} specific handling of ApplicationBO business object.
 */
public class PreviewContextBOApplicationExtensionImpl
                extends
                AbstractBusinessObjectExtension<PreviewContextBO>
                implements
                PreviewContextBOApplicationExtension
{

    public PreviewContextBOApplicationExtensionImpl(String extensionID, PreviewContextBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    @Override
    public PreviewContextBO getPreviewContextBO(ApplicationBO application)
    {
        return get(application);
    }

    @Override
    @Deprecated
    public PreviewContextBO get(ApplicationBO application)
    {
        // A null extension means the application has no usable preview configuration; this is
        // reported as IllegalArgumentException instead of returning null.
        ApplicationBOPreviewExtension extension = application.getExtension(ApplicationBOPreviewExtension.class);
        if (extension == null)
        {
            throw new IllegalArgumentException("Application " + application.getUrlIdentifier()
                            + " doesn't support preview context extension.");
        }
        // The result can still be null when there is no request, no session, or no stored context.
        return extension.getPreviewContextBO();
    }

    @Override
    public PreviewContextBO createPreviewContextBO(ApplicationBO application)
    {
        return create(application);
    }

    @Override
    @Deprecated
    public PreviewContextBO create(ApplicationBO application)
    {
        ApplicationBOPreviewExtension extension = application.getExtension(ApplicationBOPreviewExtension.class);
        if (extension == null)
        {
            throw new IllegalArgumentException("Application " + application.getUrlIdentifier()
                            + " doesn't support preview context extension.");
        }
        // The result may be a new wrapper object rather than the extended context, so callers
        // should keep the returned instance.
        return extension.createPreviewContextBO(getExtendedObject());
    }

    @Override
    public ApplicationBO getApplicationBO(ApplicationBORepository repository)
    {
        // Yields null unless the preview-application attribute exists and has a selection. The
        // selected value object is cast to Application and resolved through the repository by its
        // UUID.
        PreviewConfigurationAttribute<Application> applicationAttr = getExtendedObject()
                        .getPreviewConfigurationAttribute(PreviewConfigurationAttributeSet.PreviewApplication.getID());
        if ((applicationAttr != null) && applicationAttr.isSelected())
        {
            Application appl = (Application)applicationAttr.getSelectedValue().getValueObject();
            return repository.getApplicationBOByID(appl.getUUID());
        }
        return null;
    }

}
