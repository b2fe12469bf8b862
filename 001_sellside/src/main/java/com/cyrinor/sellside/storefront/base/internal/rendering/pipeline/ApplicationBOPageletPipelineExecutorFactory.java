/*
 * Business-object extension factory that gives each ApplicationBO passed to it a pagelet pipeline
 * executor built on that application's own pipeline executor.
 */
package com.cyrinor.sellside.storefront.base.internal.rendering.pipeline;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.pmc.capi.rendering.pipeline.ApplicationBOPageletPipelineExecutor;
import com.cyrinor.sellside.pmc.capi.rendering.pipeline.ApplicationBOPageletPipelineExecutorImpl;

/**
 * Extension factory that adds the ApplicationBOPageletPipelineExecutorImpl extension to the ApplicationBO.
 */
public class ApplicationBOPageletPipelineExecutorFactory extends AbstractBusinessObjectExtensionFactory<ApplicationBO>
{

    /**
     * Identifier handed to every created extension, while EXTENSION_CLASS names the interface
     * under which the extension is exposed.
     */
    public static final String EXTENSION_ID = "PageletPipelineExecutor";
    public static final Class<?> EXTENSION_CLASS = ApplicationBOPageletPipelineExecutor.class;

    @SuppressWarnings("unchecked")
    @Override
    public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO bo)
    {
        // The new executor wraps the given application and receives bo.getPipelineExecutor(); the
        // cast to the generic extension type is unchecked, hence the suppressed warning.
        return (BusinessObjectExtension<ApplicationBO>)new ApplicationBOPageletPipelineExecutorImpl(
                        EXTENSION_ID, bo, bo.getPipelineExecutor());
    }

    @Override
    public Class<ApplicationBO> getExtendedType()
    {
        return ApplicationBO.class;
    }

}
