/*
 * Checks the include resolver for address collections, taken from the include and mapper Guice
 * modules with locale, address factory and address resolver mocked. For the attributes include, it
 * resolves each address URN to its business object. It maps that object's attributes into
 * AttributeROs keyed by attribute name and groups them under the extensible object's UUID.
 * Addresses with no attributes, or whose URN does not resolve, get no entry. An include name it
 * does not handle yields an empty map.
 */
package com.cyrinor.sellside.rest.common.v1.internal.include.address;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.provider.CurrentLocaleProvider;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.TransientAddressBOFactory;
import com.cyrinor.component.address.capi.resolver.AddressBOResolver;
import com.cyrinor.sellside.rest.common.v1.capi.include.IncludeResolver;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.AttributeRO;
import com.cyrinor.sellside.rest.common.v1.internal.modules.AppSfRestCommonIncludeModule;
import com.cyrinor.sellside.rest.common.v1.internal.modules.AppSfRestCommonMapperModule;
import com.google.inject.Guice;
import com.google.inject.Key;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AddressROAttributesIncludeResolverTest
{
    private final AddressBOResolver addressResolver = mock(AddressBOResolver.class);

    private final IncludeResolver<Collection<AddressRO>> resolver = Guice.createInjector(new AppSfRestCommonIncludeModule(),
                    new AppSfRestCommonMapperModule(), binder -> {
                        binder.bind(CurrentLocaleProvider.class).toInstance(mock(CurrentLocaleProvider.class));
                        binder.bind(TransientAddressBOFactory.class).toInstance(mock(TransientAddressBOFactory.class));
                        binder.bind(AddressBOResolver.class).toInstance(addressResolver);
                    }).getInstance(new Key<IncludeResolver<Collection<AddressRO>>>() {});

    /**
     * Each address is backed by a mock that is both an AbstractExtensibleObjectBO and an
     * AddressBO, stubbed so the URN resolves to it and its UUID is the URN plus "-uuid".
     */
    private AddressRO address(String urn, Iterator<AttributeValue> attributes)
    {
        ExtensibleObject object = mock(ExtensibleObject.class);
        when(object.getUUID()).thenReturn(urn + "-uuid");
        // thenReturn hands out the same iterator on every call, so each address's attributes can
        // be walked only once.
        when(object.createAttributeValuesIterator()).thenReturn(attributes);
        AbstractExtensibleObjectBO<?> addressBO = mock(AbstractExtensibleObjectBO.class, withSettings().extraInterfaces(AddressBO.class));
        when(addressBO.getExtensibleObject()).thenAnswer(i -> object);
        when(addressResolver.resolve(urn)).thenReturn((AddressBO)addressBO);
        AddressRO address = new AddressRO();
        address.setUrn(urn);
        return address;
    }

    private static AttributeValue string(String name, String value)
    {
        AttributeValue attribute = mock(AttributeValue.class);
        when(attribute.getName()).thenReturn(name);
        when(attribute.getType()).thenReturn(3);
        when(attribute.getStringValue()).thenReturn(value);
        return attribute;
    }

    @Test
    void includesTheAttributesOfEachAddressByItsUUID()
    {
        AddressRO home = address("urn:address:customer:C7:A1", List.of(string("floor", "3")).iterator());
        AddressRO office = address("urn:address:customer:C7:A2", List.of(string("gate", "B"), string("desk", "12")).iterator());
        AddressRO empty = address("urn:address:customer:C7:A3", List.<AttributeValue>of().iterator());
        // No stub is set for this URN, so the resolver mock returns null for it.
        AddressRO unknown = new AddressRO();
        unknown.setUrn("urn:address:customer:C7:gone");

        Map<String, Map<String, Object>> included = resolver.resolve(List.of(home, office, empty, unknown), List.of("attributes"));

        Map<String, Object> attributes = included.get("attributes");
        // Sorting makes the check independent of map order, and the keys leave out both the empty
        // and the unresolved address.
        assertEquals(List.of("urn:address:customer:C7:A1-uuid", "urn:address:customer:C7:A2-uuid"),
                        attributes.keySet().stream().sorted().toList());
        assertEquals("3", ((AttributeRO)((Map<?, ?>)attributes.get("urn:address:customer:C7:A1-uuid")).get("floor")).getValue());
        assertEquals(2, ((Map<?, ?>)attributes.get("urn:address:customer:C7:A2-uuid")).size());
        // An include name other than attributes gives an empty map, not an entry with empty
        // content.
        assertEquals(Map.of(), resolver.resolve(List.of(home), List.of("addresses")));
    }
}
