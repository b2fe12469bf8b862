/*
 * Supplies LocalizationContext instances to injection points through the Provider interface.
 */
package com.cyrinor.sellside.rest.common.v1.internal.localization;

import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;

import javax.inject.Provider;

/**
 * Provides a newly created {@link LocalizationContext}.
 */
public class LocalizationContextProviderImpl implements Provider<LocalizationContext> 
{
    @Override
    public LocalizationContext get() 
    {
        // Nothing is cached here; each get call delegates anew to create().
        return LocalizationContext.create();
    }
}
