package com.cyrinor.sellside.preview.internal;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.businessobject.BusinessObjectMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationModel;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationUtils;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.component.preview.capi.context.PreviewContextBORepository;

/**
 * Helper used by the ApplicationBOPreviewExtensionImpl
 */
public enum PreviewContextHelper
{
    INSTANCE;

    private static final String ContextBO_ID = "PreviewContext4_";

    /**
     * Retrieves the {@link PreviewContextBO} of the given application via the repository.
     * 
     * @param boContext <code>BusinessObjectContext</code> to retrieve the business object via repository
     * @param app the application the preview context belongs to
     * @return the {@link PreviewContextBO}
     */
    public PreviewContextBO getPreviewContext(BusinessObjectContext boContext,
                    ApplicationBO app)
    {
        BusinessObjectMgr boManager = (BusinessObjectMgr)NamingMgr.getManager(BusinessObjectMgr.class);
        BusinessObjectRepositoryFactory<PreviewContextBORepository> rFactory = null;
        rFactory = boManager.getBusinessObjectEngine().getRepositoryFactory(
                        PreviewContextBORepository.class);

        PreviewContextBORepository repository = rFactory.createRepository(boContext);
        return repository.getPreviewContextBOByID(getPreviewContextBOId(app));
    }

    public PreviewConfigurationModel getPreviewConfigurationModel(ApplicationBO application)
    {
        return PreviewConfigurationUtils.INSTANCE.getPreviewConfigurationModelBy(application.getApp());
    }

    public String getPreviewContextBOId(ApplicationBO application)
    {
		return ContextBO_ID + application.getID();
	}

}
