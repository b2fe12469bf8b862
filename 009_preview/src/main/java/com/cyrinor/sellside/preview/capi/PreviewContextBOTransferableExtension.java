package com.cyrinor.sellside.preview.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;

import java.util.Map;

/**
 * An extension interface providing methods for preview in a managed site.
 */
public interface PreviewContextBOTransferableExtension 
                extends BusinessObjectExtension<PreviewContextBO>, Map<String, String>
{
    public static final String EXTENSION_ID = "PreviewContextTransferableExtension";
}
