/*
 * Checks that the handler module binds the lock, cache and feedback handlers to their
 * implementations, and that its feedback resource factory creates a FeedbackResource. It also
 * checks that a LocalizationContext takes its application type from the current request's
 * execution application. The context is built anew on each lookup. Request.setCurrent is static
 * state, so it is reset after each test.
 */
package com.cyrinor.sellside.rest.common.v1.internal.modules;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.sellside.rest.common.v1.capi.cache.CacheHandler;
import com.cyrinor.sellside.rest.common.v1.capi.handler.FeedbackHandler;
import com.cyrinor.sellside.rest.common.v1.capi.handler.FeedbackHandlerImpl;
import com.cyrinor.sellside.rest.common.v1.capi.locking.LockHandler;
import com.cyrinor.sellside.rest.common.v1.capi.resource.feedback.FeedbackResource;
import com.cyrinor.sellside.rest.common.v1.capi.resource.feedback.FeedbackResourceFactory;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackCtnrRO.FeedbackType;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackRO;
import com.cyrinor.sellside.rest.common.v1.internal.cache.CacheHandlerImpl;
import com.cyrinor.sellside.rest.common.v1.internal.locking.LockHandlerImpl;
import com.google.inject.Guice;
import com.google.inject.Injector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AppSfRestCommonHandlerModuleTest
{
    /**
     * Only the handler module and a mocked LocalizationProvider are installed, so every other
     * binding asserted here comes from that module.
     */
    private final Injector injector = Guice.createInjector(new AppSfRestCommonHandlerModule(),
                    binder -> binder.bind(LocalizationProvider.class).toInstance(mock(LocalizationProvider.class)));

    @AfterEach
    void clearRequest()
    {
        // Clearing the current request keeps the mock set below from leaking into later tests.
        Request.setCurrent(null);
    }

    @Test
    void bindsTheHandlersTheFeedbackFactoryAndTheRequestsLocalizationContext()
    {
        assertInstanceOf(LockHandlerImpl.class, injector.getInstance(LockHandler.class));
        assertInstanceOf(CacheHandlerImpl.class, injector.getInstance(CacheHandler.class));
        assertInstanceOf(FeedbackHandlerImpl.class, injector.getInstance(FeedbackHandler.class));
        assertInstanceOf(FeedbackResource.class, injector.getInstance(FeedbackResourceFactory.class)
                        .create(FeedbackType.Error, new FeedbackRO("400", "c", "m")));

        // The mocks chain from request to execution application to application type.
        Request request = mock(Request.class);
        Application application = mock(Application.class);
        ApplicationType type = mock(ApplicationType.class);
        when(request.getExecutionApplication()).thenReturn(application);
        when(application.getApplicationType()).thenReturn(type);
        // The current request must be set before LocalizationContext is requested, because the
        // context reads the application type from it.
        Request.setCurrent(request);
        LocalizationContext context = injector.getInstance(LocalizationContext.class);
        assertSame(type, context.getApplicationType());
        // A separate context is expected for each lookup, so a context built for one request is
        // not reused for another.
        assertNotSame(context, injector.getInstance(LocalizationContext.class));
    }
}
