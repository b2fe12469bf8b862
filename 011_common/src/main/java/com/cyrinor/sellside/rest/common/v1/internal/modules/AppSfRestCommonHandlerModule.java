/*
 * Guice module that maps the locking, caching, localization and feedback handler interfaces to
 * their implementations, and installs an assisted-inject factory for the feedback resource.
 */
package com.cyrinor.sellside.rest.common.v1.internal.modules;

import com.google.inject.AbstractModule;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.component.rest.capi.resource.RestResource;
import com.cyrinor.sellside.rest.common.v1.capi.cache.CacheHandler;
import com.cyrinor.sellside.rest.common.v1.capi.handler.FeedbackHandler;
import com.cyrinor.sellside.rest.common.v1.capi.handler.FeedbackHandlerImpl;
import com.cyrinor.sellside.rest.common.v1.capi.locking.LockHandler;
import com.cyrinor.sellside.rest.common.v1.capi.resource.feedback.FeedbackResource;
import com.cyrinor.sellside.rest.common.v1.capi.resource.feedback.FeedbackResourceFactory;
import com.cyrinor.sellside.rest.common.v1.internal.cache.CacheHandlerImpl;
import com.cyrinor.sellside.rest.common.v1.internal.localization.LocalizationContextProviderImpl;
import com.cyrinor.sellside.rest.common.v1.internal.locking.LockHandlerImpl;

/**
 * Module to bind used handlers (locking, caching and localization) and the feedback resource factory
 */
public class AppSfRestCommonHandlerModule extends AbstractModule
{

    /**
     * Binds custom handler implementations
     */
    @Override
    protected void configure()
    {
        bind(LockHandler.class).to(LockHandlerImpl.class);
        bind(CacheHandler.class).to(CacheHandlerImpl.class);
        // Bound through a provider class, so Guice obtains each LocalizationContext from
        // LocalizationContextProviderImpl's get method rather than constructing one.
        bind(LocalizationContext.class).toProvider(LocalizationContextProviderImpl.class);
        
        // Feedback
        bind(FeedbackHandler.class).to(FeedbackHandlerImpl.class);
        // FactoryModuleBuilder generates the FeedbackResourceFactory implementation. Its methods
        // declared to return RestResource build a FeedbackResource, taking @Assisted arguments
        // from the call and every other dependency from the injector.
        install(new FactoryModuleBuilder()
                .implement(RestResource.class, FeedbackResource.class)
                .build(FeedbackResourceFactory.class));
    }
    
}
