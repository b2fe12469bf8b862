/*
 * Declares a business object extension bound to PreviewContextBO that links a preview context with
 * an ApplicationBO. It can look up or create the preview context for an application, and resolve
 * the application from an application repository. The short names get and create are kept only as
 * deprecated aliases of the longer methods.
 */
package com.cyrinor.sellside.preview.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;

/**
 * Extension interface for the {@link ApplicationBO} of a {@link PreviewContextBO}
 */
public interface PreviewContextBOApplicationExtension extends BusinessObjectExtension<PreviewContextBO>
{
    /**
     * Fixed identifier string naming this extension type.
     */
    public static final String EXTENSION_ID = "PreviewContextApplicationExtension";
    
    public PreviewContextBO getPreviewContextBO(ApplicationBO applicationBOSource);
    
    /**
     * @deprecated  use {@link #getPreviewContextBO(ApplicationBO)}
     */
    @Deprecated
    public PreviewContextBO get(ApplicationBO applicationBOSource);
    
    public PreviewContextBO createPreviewContextBO(ApplicationBO applicationBOSource);
    
    /**
     * @deprecated  use {@link #createPreviewContextBO(ApplicationBO)}
     */
    @Deprecated
    public PreviewContextBO create(ApplicationBO applicationBOSource);
    
    public ApplicationBO getApplicationBO(ApplicationBORepository applicationBORepositorySource);
}
