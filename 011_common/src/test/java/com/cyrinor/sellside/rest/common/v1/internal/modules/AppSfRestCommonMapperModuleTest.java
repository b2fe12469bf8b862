/*
 * Checks the bindings of the common mapper module. The module gets a locale provider and a
 * transient address factory, supplied here as mocks. Each typed ObjectMapper key is then resolved
 * and its implementation class asserted. A second test runs the collection address mapper over two
 * mocked addresses and over null, checking order and the empty result.
 */
package com.cyrinor.sellside.rest.common.v1.internal.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.provider.CurrentLocaleProvider;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.TransientAddressBOFactory;
import com.cyrinor.sellside.rest.common.v1.capi.mapper.CollectionObjectMapper;
import com.cyrinor.sellside.rest.common.v1.capi.mapper.ObjectMapperExtension;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.AttributeRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.MoneyRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.PriceRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.QuantityRO;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.address.AddressBOMapper;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.address.AddressROMapper;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.common.AbsoluteUriObjectMapper;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.common.AttributeROCollectionMapper;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.common.AttributeROMapper;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.common.MoneyROMapper;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.common.PriceROMapper;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.common.QuantityROMapper;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.net.URI;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class AppSfRestCommonMapperModuleTest
{
    /**
     * The lambda acts as a second module and supplies the two host services as plain mocks, so any
     * call on them returns Mockito defaults.
     */
    private final Injector injector = Guice.createInjector(new AppSfRestCommonMapperModule(), binder -> {
        binder.bind(CurrentLocaleProvider.class).toInstance(mock(CurrentLocaleProvider.class));
        binder.bind(TransientAddressBOFactory.class).toInstance(mock(TransientAddressBOFactory.class));
    });

    @Test
    void bindsTheCommonMappers()
    {
        // Each key names both type parameters. Money is bound twice, to MoneyRO and to PriceRO, so
        // only the full generic type tells those two bindings apart.
        assertInstanceOf(AbsoluteUriObjectMapper.class, injector.getInstance(new Key<ObjectMapper<String, URI>>() {}));
        assertInstanceOf(MoneyROMapper.class, injector.getInstance(new Key<ObjectMapper<Money, MoneyRO>>() {}));
        assertInstanceOf(QuantityROMapper.class, injector.getInstance(new Key<ObjectMapper<Quantity, QuantityRO>>() {}));
        assertInstanceOf(PriceROMapper.class, injector.getInstance(new Key<ObjectMapper<Money, PriceRO>>() {}));
        assertInstanceOf(AttributeROMapper.class, injector.getInstance(new Key<ObjectMapper<AttributeValue, AttributeRO>>() {}));
        // The attribute collection mapper turns an ExtensibleObject into a map of AttributeRO
        // keyed by string.
        assertInstanceOf(AttributeROCollectionMapper.class,
                        injector.getInstance(new Key<ObjectMapper<ExtensibleObject, Map<String, AttributeRO>>>() {}));
        // Address mapping is bound in both directions: AddressBO to AddressRO here, and AddressRO
        // back to AddressBO on the next line.
        assertInstanceOf(AddressROMapper.class, injector.getInstance(new Key<ObjectMapper<AddressBO, AddressRO>>() {}));
        assertInstanceOf(AddressBOMapper.class, injector.getInstance(new Key<ObjectMapper<AddressRO, AddressBO>>() {}));
        // The extension set can be injected even though this module contributes nothing to it, so
        // it resolves to an empty set rather than failing.
        assertTrue(injector.getInstance(new Key<Set<ObjectMapperExtension<AddressBO, AddressRO>>>() {}).isEmpty());
    }

    @Test
    void addressCollectionMapperMapsEachAddress()
    {
        // The collection form of the address mapper is bound separately from the single-object
        // mapper and is a CollectionObjectMapper.
        ObjectMapper<Collection<AddressBO>, Collection<AddressRO>> mapper = injector
                        .getInstance(new Key<ObjectMapper<Collection<AddressBO>, Collection<AddressRO>>>() {});
        assertInstanceOf(CollectionObjectMapper.class, mapper);
        AddressBO first = mock(AddressBO.class);
        AddressBO second = mock(AddressBO.class);
        // Only getID is stubbed, because the assertion reads back only the ids of the mapped
        // addresses.
        when(first.getID()).thenReturn("A1");
        when(second.getID()).thenReturn("A2");

        // Input order A1, A2 comes out as A1, A2, so the collection mapper keeps the order of its
        // source list.
        assertEquals(List.of("A1", "A2"), mapper.resolve(List.of(first, second)).stream().map(AddressRO::getId).toList());
        // A null source collection gives an empty collection, not null and not an exception.
        assertTrue(mapper.resolve(null).isEmpty());
    }
}
