/*
 * Pairs a content entry point with a hide-content flag that starts false and can be set later.
 */
package com.cyrinor.sellside.pmc.internal.rendering;

import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;

/**
 * A RenderQueueElement for a ContentEntryPoint with a hideContent-Flag
 */
public class RenderQueueElement {
    private ContentEntryPoint<?> cep;

    /**
     * The field is boxed but starts as false, so isHideContent never unboxes null.
     */
    private Boolean hideContentFlag = false;

    public RenderQueueElement(ContentEntryPoint<?> contentEntryPoint) {
        this.cep = contentEntryPoint;
    }

    public boolean isHideContent() {
        return hideContentFlag; 
    }

    public void setHideContent(boolean b) {
        this.hideContentFlag = b;
    }

    public ContentEntryPoint<?> getContentEntryPoint() {
        return cep;
    }
}
