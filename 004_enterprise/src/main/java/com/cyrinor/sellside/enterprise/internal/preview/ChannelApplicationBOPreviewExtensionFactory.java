/*
 * Supplies the same preview extension as ApplicationBOPreviewExtensionFactory, but for channel
 * levels, where the channel repository comes straight from the level rather than from an
 * application preference. An object qualifies when the base check passes and master page editing
 * is not switched off, using the shared static check. A level is accepted only when it is a
 * channel level whose repository has one particular type code, and createExtension wraps the given
 * repository directly.
 */
package com.cyrinor.sellside.enterprise.internal.preview;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.sellside.enterprise.capi.application.AbstractLevelApplicationBOExtensionFactory;
import com.cyrinor.sellside.enterprise.capi.application.level.ApplicationLevel;
import com.cyrinor.sellside.enterprise.capi.application.level.ChannelApplicationLevel;

import javax.inject.Inject;

public class ChannelApplicationBOPreviewExtensionFactory
                extends AbstractLevelApplicationBOExtensionFactory<ApplicationBO, Repository>
{

    private static final Class<?> EXTENSION_CLASS = ApplicationBOPreviewExtensionImpl.class;

    private static final String EXTENSION_ID = "ManagementApplicationPreviewExtension";

    @Inject
    private ApplicationPreferenceMgr preferenceMgr;

    @Override
    public Class<ApplicationBO> getExtendedType()
    {
        return ApplicationBO.class;
    }

    @Override
    protected BusinessObjectExtension<ApplicationBO> createExtension(
                    ApplicationBO object, Repository channel)
    {
        // No domain or repository lookup is needed, because the level already supplies the
        // repository used as design view channel.
        return new ApplicationBOPreviewExtensionImpl(EXTENSION_ID, object, channel);
    }

    @Override
    public boolean isApplicable(BusinessObject object)
    {
        if (super.isApplicable(object))
        {
            Application application = (Application)((PersistentObjectBOExtension)object
                            .getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
            // Unlike the organization-level factory, no ContentSharingChannel preference is
            // required; only the MasterPageEditing setting can reject the object.
            return ApplicationBOPreviewExtensionFactory.isMasterPageEditingEnabled(application, preferenceMgr);
        }
        return false;
    }

    @Override
    protected boolean isSupportedLevel(ApplicationLevel<?> level)
    {
        if (level instanceof ChannelApplicationLevel)
        {
            Repository channel = ((ChannelApplicationLevel)level).getDataObject();
            // only repositories of type code 52 are supported
            return channel.getTypeCode() == 52;
        }
        // Every level other than a channel level is rejected.
        return false;
    }

}
