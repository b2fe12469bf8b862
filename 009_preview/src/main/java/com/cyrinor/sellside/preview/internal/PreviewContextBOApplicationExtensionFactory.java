/*
 * Attaches the application extension to preview context business objects: each PreviewContextBO
 * gets a PreviewContextBOApplicationExtensionImpl under a fixed ID. There is no isApplicable
 * override here, so applicability is left to the base factory.
 */
package com.cyrinor.sellside.preview.internal;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;

/**
 * Defines PreviewContextBO extension factory for application specific handling. The extension is active for
 * PreviewContextBO business object
 */

public class PreviewContextBOApplicationExtensionFactory extends
                AbstractBusinessObjectExtensionFactory<PreviewContextBO>
{

    private static final Class<?> EXTENSION_CLASS = PreviewContextBOApplicationExtensionImpl.class;
    /**
     * ID given to each extension this factory creates.
     */
    private static final String EXTENSION_ID = "PreviewContextApplicationExtension";

    @Override
    public BusinessObjectExtension<PreviewContextBO> createExtension(PreviewContextBO object)
    {
        return new PreviewContextBOApplicationExtensionImpl(EXTENSION_ID, object);
    }

    @Override
    public Class<PreviewContextBO> getExtendedType()
    {
        return PreviewContextBO.class;
    }

}
