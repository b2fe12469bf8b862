/*
 * Checks that the builder module hands out a new builder for every request of the feedback,
 * feedback cause and address container builder keys. All five common modules are installed, and
 * the external dependencies are bound as mocks. A feedback builder given only a code is expected
 * to build a non-null result.
 */
package com.cyrinor.sellside.rest.common.v1.internal.modules;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.mockito.Mockito.mock;

import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.provider.CurrentLocaleProvider;
import com.cyrinor.component.address.capi.TransientAddressBOFactory;
import com.cyrinor.component.address.capi.resolver.AddressBOResolver;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.ContainerROBuilder;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackBuilder;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackCauseBuilder;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

class AppSfRestCommonBuilderModuleTest
{
    /**
     * The builder module is installed together with the other common modules. The four mocked
     * types are the outside dependencies bound so that the injector can be created.
     */
    private final Injector injector = Guice.createInjector(new AppSfRestCommonBuilderModule(), new AppSfRestCommonHandlerModule(),
                    new AppSfRestCommonIncludeModule(), new AppSfRestCommonLinkModule(), new AppSfRestCommonMapperModule(),
                    binder -> {
                        binder.bind(LocalizationProvider.class).toInstance(mock(LocalizationProvider.class));
                        binder.bind(CurrentLocaleProvider.class).toInstance(mock(CurrentLocaleProvider.class));
                        binder.bind(TransientAddressBOFactory.class).toInstance(mock(TransientAddressBOFactory.class));
                        binder.bind(AddressBOResolver.class).toInstance(mock(AddressBOResolver.class));
                    });

    @Test
    void givesAFreshBuilderForEachUse()
    {
        // The container builders take type arguments. Anonymous Key subclasses keep those
        // arguments, so the single-address and address-collection builders are looked up as
        // distinct bindings.
        for (Key<?> key : List.of(Key.get(FeedbackBuilder.class), Key.get(FeedbackCauseBuilder.class),
                        new Key<ContainerROBuilder<AddressRO>>() {}, new Key<ContainerROBuilder<Collection<AddressRO>>>() {}))
        {
            Object builder = injector.getInstance(key);
            assertNotNull(builder);
            // A second lookup returns a different object, so the bindings are expected to be
            // unscoped and no builder instance is shared between uses.
            assertNotSame(builder, injector.getInstance(key));
        }
        assertNotNull(injector.getInstance(FeedbackBuilder.class).withCode("request.error").build());
    }
}
