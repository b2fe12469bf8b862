/*
 * Produces the "ApplicationSelector" extension for applications at channel level. isSupportedLevel
 * accepts only a ChannelApplicationLevel. createExtension builds a
 * ChannelApplicationBOApplicationSelectorExtensionImpl under that ID from the application and the
 * Repository it is given.
 */
package com.cyrinor.sellside.enterprise.internal.application;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.internal.ApplicationBOImpl;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.sellside.enterprise.capi.application.AbstractLevelApplicationBOExtensionFactory;
import com.cyrinor.sellside.enterprise.capi.application.level.ApplicationLevel;
import com.cyrinor.sellside.enterprise.capi.application.level.ChannelApplicationLevel;

public class ChannelApplicationBOApplicationSelectorExtensionFactory extends AbstractLevelApplicationBOExtensionFactory<ApplicationBOImpl, Repository>
{
    private static final Class<?> EXTENSION_CLASS = ChannelApplicationBOApplicationSelectorExtensionImpl.class;
    private static final String EXTENSION_ID = "ApplicationSelector";

    public Class<ApplicationBOImpl> getExtendedType()
    {
        return ApplicationBOImpl.class;
    }

    @Override
    public BusinessObjectExtension<ApplicationBOImpl> createExtension(ApplicationBOImpl object, Repository ch)
    {
        return new ChannelApplicationBOApplicationSelectorExtensionImpl(EXTENSION_ID, object, ch);
    }

    @Override
    public boolean isSupportedLevel(ApplicationLevel<?> level)
    {
        // Organization levels are rejected here; the organization variant handles them and uses
        // the same extension ID.
        return (level instanceof ChannelApplicationLevel);
    }

}
