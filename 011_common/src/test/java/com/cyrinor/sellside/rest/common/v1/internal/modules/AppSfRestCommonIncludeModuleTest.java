/*
 * Checks the include module's bindings for addresses. A single address is resolved by a composite
 * resolver, a collection by a collection resolver, and a name-keyed map holds exactly one entry,
 * "attributes". It also checks the merge mapper, which unites several include maps by name and id.
 * When an id repeats, the first occurrence is kept.
 */
package com.cyrinor.sellside.rest.common.v1.internal.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.mockito.Mockito.mock;

import com.cyrinor.beehive.core.capi.localization.provider.CurrentLocaleProvider;
import com.cyrinor.component.address.capi.TransientAddressBOFactory;
import com.cyrinor.component.address.capi.resolver.AddressBOResolver;
import com.cyrinor.sellside.rest.common.v1.capi.include.CollectionIncludeResolver;
import com.cyrinor.sellside.rest.common.v1.capi.include.CompositeIncludeResolver;
import com.cyrinor.sellside.rest.common.v1.capi.include.IncludeResolver;
import com.cyrinor.sellside.rest.common.v1.capi.mapper.MergeIncludeMapObjectMapper;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressRO;
import com.cyrinor.sellside.rest.common.v1.internal.include.address.AddressROAttributesIncludeResolver;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.common.MergeIncludeMapObjectMapperImpl;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AppSfRestCommonIncludeModuleTest
{
    /**
     * The mapper module is installed alongside the include module. The locale provider, address
     * factory and address resolver are bound as mocks so the injector can be created.
     */
    private final Injector injector = Guice.createInjector(new AppSfRestCommonIncludeModule(), new AppSfRestCommonMapperModule(),
                    binder -> {
                        binder.bind(CurrentLocaleProvider.class).toInstance(mock(CurrentLocaleProvider.class));
                        binder.bind(TransientAddressBOFactory.class).toInstance(mock(TransientAddressBOFactory.class));
                        binder.bind(AddressBOResolver.class).toInstance(mock(AddressBOResolver.class));
                    });

    @Test
    void bindsTheAddressIncludeResolvers()
    {
        assertInstanceOf(CompositeIncludeResolver.class, injector.getInstance(new Key<IncludeResolver<AddressRO>>() {}));
        assertInstanceOf(CollectionIncludeResolver.class,
                        injector.getInstance(new Key<IncludeResolver<Collection<AddressRO>>>() {}));
        // The map binding is keyed by include name. Its size of 1 means "attributes" is the only
        // named resolver for addresses.
        Map<String, IncludeResolver<AddressRO>> byName = injector.getInstance(new Key<Map<String, IncludeResolver<AddressRO>>>() {});
        assertEquals(1, byName.size());
        assertInstanceOf(AddressROAttributesIncludeResolver.class, byName.get("attributes"));
    }

    @Test
    void mergedIncludesKeepTheFirstObjectOfAnID()
    {
        MergeIncludeMapObjectMapper merger = injector.getInstance(MergeIncludeMapObjectMapper.class);
        assertInstanceOf(MergeIncludeMapObjectMapperImpl.class, merger);
        // u1 appears in both inputs. The first map's "first" is expected to win, while u2 and the
        // paymentInstrument group, each found in only one input, are carried over unchanged.
        Map<String, Map<String, Object>> first = Map.of("attributes", Map.of("u1", "first"));
        Map<String, Map<String, Object>> second = Map.of("attributes", Map.of("u1", "second", "u2", "other"),
                        "paymentInstrument", Map.of("p1", "instrument"));

        assertEquals(Map.of("attributes", Map.of("u1", "first", "u2", "other"), "paymentInstrument", Map.of("p1", "instrument")),
                        merger.resolve(List.of(first, second)));
    }
}
