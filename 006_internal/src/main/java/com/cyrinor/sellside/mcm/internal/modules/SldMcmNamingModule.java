/*
 * Binds the ContentSharingProvider interface to ContentSharingProviderImpl in the naming module,
 * so lookups of that interface resolve to the implementation.
 */
package com.cyrinor.sellside.mcm.internal.modules;

import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.sellside.mcm.internal.ContentSharingProviderImpl;

import javax.inject.Singleton;

/**
 * binds the names to the corresponding implementation
 */
public class SldMcmNamingModule extends AbstractNamingModule
{
    @Override
    protected void configure()
    {
        // The javax.inject Singleton scope makes lookups share one implementation instance rather
        // than creating a new one each time.
        bindProvider(ContentSharingProvider.class).to(ContentSharingProviderImpl.class).in(Singleton.class);
    }
}
