/*
 * Produces an application-specific preview context BO from a generic preview context and an
 * application, and stores it under "ApplicationPreviewContextBO". It first asks the preview
 * context for its application extension and lets that build the result from the application. Only
 * when that extension is absent does it ask the application for its preview extension, which
 * builds the result from the preview context instead. If neither side offers its extension, the
 * pipelet throws.
 */
package com.cyrinor.sellside.preview.pipelet;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.capi.ApplicationBOPreviewExtension;
import com.cyrinor.sellside.preview.capi.PreviewContextBOApplicationExtension;

public class CreateApplicationPreviewContext extends Pipelet
{
    /**
     * The created application preview context BO
     */
    public static final String DN_APPLICATOIN_PREVIEW_CONTEXT_BO = "ApplicationPreviewContextBO";
    /**
     * Input: {@link PreviewContextBO}
     */
    public static final String DN_PREVIEW_CONTEXT_BO = "PreviewContextBO";
    /**
     * Input: {@link ApplicationBO}
     */
    public static final String DN_APPLICATION_BO = "ApplicationBO";

    @Override
    public int execute(final PipelineDictionary dictionary) throws PipeletExecutionException
    {
        final PreviewContextBO previewContext = (PreviewContextBO)dictionary.getRequired(DN_PREVIEW_CONTEXT_BO);
        final ApplicationBO application = (ApplicationBO)dictionary.getRequired(DN_APPLICATION_BO);
        PreviewContextBOApplicationExtension pe = (PreviewContextBOApplicationExtension)previewContext.getExtension(PreviewContextBOApplicationExtension.class);
        // The preview context's extension is preferred; the application's extension is consulted
        // only as a fallback.
        if(pe == null)
        {
            ApplicationBOPreviewExtension ae = (ApplicationBOPreviewExtension)application.getExtension(ApplicationBOPreviewExtension.class);
            if(ae == null)
            {
                Logger.debug(this, "Cannot get necessary BO extensions from both ApplicationBO={}, PreviewContextBO={}", 
                                application.getUrlIdentifier(), previewContext.getID());
                // The identifiers of both objects appear only in the debug log above; the thrown
                // message names neither.
                throw new PipeletExecutionException("Neither the given application nor the given preview context support the necessary BO extensions.");
            }
            dictionary.put(DN_APPLICATOIN_PREVIEW_CONTEXT_BO, ae.createPreviewContextBO(previewContext));
        }
        else
        {
            dictionary.put(DN_APPLICATOIN_PREVIEW_CONTEXT_BO, pe.createPreviewContextBO(application));
        }
        return PIPELET_NEXT;
    }
}
