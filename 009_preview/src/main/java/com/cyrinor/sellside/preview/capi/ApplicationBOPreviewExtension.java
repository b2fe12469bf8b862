package com.cyrinor.sellside.preview.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationModel;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;

/**
 * An extension interface providing preview specific methods for the {@link ApplicationBO}
 */
public interface ApplicationBOPreviewExtension extends BusinessObjectExtension<ApplicationBO>
{
    public static final String EXTENSION_ID = "PreviewExtension";
    
    /**
     * Gets the {@link PreviewConfigurationModel} of a preview application.
     * 
     * @return      preview configuration model
     */
    public PreviewConfigurationModel getModel();
    
    /**
     * Gets the {@link PreviewContextBO} of a preview application.
     * 
     * @return      preview context
     */
    public PreviewContextBO getPreviewContextBO();
    
    /**
     * Gets the {@link PreviewContextBO} of a preview application.
     * 
     * @return      preview context
     * @deprecated  use {@link #getPreviewContextBO()}
     */
    @Deprecated
    public PreviewContextBO getPreviewContext();
    
    /**
     * Creates a new {@link PreviewContextBO} instance, which is based on a given {@link PreviewContextBO}.
     * 
     * @param sourcePreviewContext      source preview context
     * @return                          the new preview context
     */
    public PreviewContextBO createPreviewContextBO(PreviewContextBO sourcePreviewContext);
    
    /**
     * @param sourcePreviewContext      source preview context
     * @return                          the new preview context
     * @deprecated  use {@link #createPreviewContextBO(PreviewContextBO)}
     */
    @Deprecated
    public PreviewContextBO createPreviewContext(PreviewContextBO sourcePreviewContext);
}
