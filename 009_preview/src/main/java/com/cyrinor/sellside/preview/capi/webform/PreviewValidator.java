package com.cyrinor.sellside.preview.capi.webform;

import com.cyrinor.beehive.core.capi.webform.Validator;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;

/**
 * Implementers must provide a public parameterless constructor and use the setter for preview context.
 */
public interface PreviewValidator extends Validator
{
    /**
     * Sets the transient {@link PreviewContextBO} in the validator instance.
     * 
     * @param previewContext    the transient preview context
     */
    void setPreviewContext(PreviewContextBO previewContext);
}
