/*
 * Fetches the PreviewContextBOTransferableExtension from the required PreviewContextBO and
 * publishes it, even when it is null. A missing extension is logged only at debug level, and the
 * pipelet still continues on the next branch.
 */
package com.cyrinor.sellside.preview.pipelet;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.capi.PreviewContextBOTransferableExtension;

/**
 * Pipelet gets the PreviewContextBOTransferableExtension from PreviewContextBO.
 */
public class GetPreviewContextTransferableExtension extends Pipelet
{
    public static final String DN_PREVIEW_CONTEXT_BO = "PreviewContextBO";

    public static final String DN_PREVIEW_CONTEXT_TRANSFERABLE_EXTENSION = "PreviewContextTransferableExtension";

    @Override
    public int execute(PipelineDictionary dict)
    {
        PreviewContextBO previewContextBO = (PreviewContextBO) dict.getRequired(DN_PREVIEW_CONTEXT_BO);

        PreviewContextBOTransferableExtension ext =
                        (PreviewContextBOTransferableExtension) previewContextBO.getExtension(PreviewContextBOTransferableExtension.class);
        // A missing extension is not an error, so the pipelet continues and null is put under the
        // output key; later steps must tolerate null.
        if (ext == null)
        {
            Logger.debug(this, "No preview context BO transferable extension found for '{}'", new Object[] { previewContextBO.getID() });
        }
        dict.put(DN_PREVIEW_CONTEXT_TRANSFERABLE_EXTENSION, ext);
        return PIPELET_NEXT;
    }
}
