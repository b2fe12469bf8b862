/*
 * Builds ContainerRO objects through the full set of common Guice modules, with localization,
 * locale, address factory and address resolver bound to mocks. The first test passes a collection
 * of addresses with the attributes include. It expects the data unchanged, the attributes keyed by
 * the extensible object's UUID under the include name, and one self link per address in data
 * order. The self-link path comes from the address URN: a basket address yields a baskets path and
 * a customer address a customers path, both under the request's base URI. The second test shows
 * that an error drops single data and its links, and that unknown includes leave the included map
 * empty.
 */
package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.cyrinor.beehive.core.capi.domain.AbstractExtensibleObjectBO;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.provider.CurrentLocaleProvider;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.TransientAddressBOFactory;
import com.cyrinor.component.address.capi.resolver.AddressBOResolver;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackRO;
import com.cyrinor.sellside.rest.common.v1.internal.modules.AppSfRestCommonBuilderModule;
import com.cyrinor.sellside.rest.common.v1.internal.modules.AppSfRestCommonHandlerModule;
import com.cyrinor.sellside.rest.common.v1.internal.modules.AppSfRestCommonIncludeModule;
import com.cyrinor.sellside.rest.common.v1.internal.modules.AppSfRestCommonLinkModule;
import com.cyrinor.sellside.rest.common.v1.internal.modules.AppSfRestCommonMapperModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.net.URI;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.UriBuilder;
import javax.ws.rs.core.UriInfo;

import org.junit.jupiter.api.Test;

class ContainerROBuilderTest
{
    /**
     * The resolver mock is shared with the injector, so each test decides which business object an
     * address URN resolves to.
     */
    private final AddressBOResolver addressResolver = mock(AddressBOResolver.class);

    private final UriInfo uriInfo = mock(UriInfo.class);

    private final Injector injector = Guice.createInjector(new AppSfRestCommonBuilderModule(), new AppSfRestCommonHandlerModule(),
                    new AppSfRestCommonIncludeModule(), new AppSfRestCommonLinkModule(), new AppSfRestCommonMapperModule(),
                    binder -> {
                        binder.bind(LocalizationProvider.class).toInstance(mock(LocalizationProvider.class));
                        binder.bind(CurrentLocaleProvider.class).toInstance(mock(CurrentLocaleProvider.class));
                        binder.bind(TransientAddressBOFactory.class).toInstance(mock(TransientAddressBOFactory.class));
                        binder.bind(AddressBOResolver.class).toInstance(addressResolver);
                    });

    ContainerROBuilderTest()
    {
        // thenAnswer builds a fresh UriBuilder on each call, because the builder is mutable and
        // appending one link's path to a shared one would carry over into the next link.
        when(uriInfo.getBaseUriBuilder()).thenAnswer(i -> UriBuilder.fromUri("https://shop.example/rest/WFS/Site/-/"));
    }

    private static AddressRO address(String urn, String id)
    {
        AddressRO address = new AddressRO();
        address.setUrn(urn);
        address.setId(id);
        return address;
    }

    @Test
    void buildsContainerWithDataIncludesAndSelfLinks()
    {
        // For the basket URN the expected self link ends in baskets/B1/addresses/A1, and the
        // customer URN maps to customers/C7/addresses/A2.
        AddressRO basketAddress = address("urn:address:basket:B1:A1", "A1");
        AddressRO customerAddress = address("urn:address:customer:C7:A2", "A2");
        ExtensibleObject extensibleObject = mock(ExtensibleObject.class);
        AttributeValue color = mock(AttributeValue.class);
        when(color.getName()).thenReturn("color");
        when(color.getType()).thenReturn(3);
        when(color.getStringValue()).thenReturn("red");
        when(extensibleObject.getUUID()).thenReturn("A1-uuid");
        // thenAnswer hands out a new iterator per call, so the attributes can be read more than
        // once.
        when(extensibleObject.createAttributeValuesIterator()).thenAnswer(i -> List.of(color).iterator());
        // The extra interface lets one mock be both the extensible business object the attribute
        // include reads and the AddressBO the resolver returns.
        AbstractExtensibleObjectBO<?> extensibleAddress = mock(AbstractExtensibleObjectBO.class,
                        withSettings().extraInterfaces(AddressBO.class));
        when(extensibleAddress.getExtensibleObject()).thenAnswer(i -> extensibleObject);
        when(addressResolver.resolve("urn:address:basket:B1:A1")).thenReturn((AddressBO)extensibleAddress);
        when(addressResolver.resolve("urn:address:customer:C7:A2")).thenReturn(mock(AddressBO.class));
        List<AddressRO> addresses = List.of(basketAddress, customerAddress);

        ContainerRO<Collection<AddressRO>> container = injector
                        .getInstance(new Key<ContainerROBuilder<Collection<AddressRO>>>() {})
                        .withData(addresses).withIncludes(List.of("attributes")).withUriInfo(uriInfo).build();

        assertSame(addresses, container.getData());
        // The included map is nested three deep: include name, then object UUID, then attribute
        // name.
        Map<?, ?> attributes = (Map<?, ?>)((Map<?, ?>)container.getIncluded().get("attributes")).get("A1-uuid");
        AttributeRO colorRO = (AttributeRO)attributes.get("color");
        assertEquals(List.of("color", "STRING", "red"), List.of(colorRO.getName(), colorRO.getDatatype(), colorRO.getValue()));
        // With a collection as data, the self entry is a list of URIs in the order of the
        // addresses.
        assertEquals(Map.of("self", List.of(URI.create("https://shop.example/rest/WFS/Site/-/baskets/B1/addresses/A1"),
                        URI.create("https://shop.example/rest/WFS/Site/-/customers/C7/addresses/A2"))), container.getLinks());
        assertTrue(container.getErrors().isEmpty());
    }

    @Test
    void errorDropsSingleDataAndUnknownIncludesAreSkipped()
    {
        ContainerROBuilder<AddressRO> builder = injector.getInstance(new Key<ContainerROBuilder<AddressRO>>() {});
        FeedbackRO error = new FeedbackRO("400", "address.invalid.error", "Invalid.");
        FeedbackRO info = new FeedbackRO("address.adjusted.info", "Adjusted.");
        // With single data and an error, the container keeps the errors and infos but drops the
        // data and its self link.
        ContainerRO<AddressRO> failed = builder.withData(address("urn:address:basket:B1:A1", "A1")).withError(error)
                        .withInfo(info).withUriInfo(uriInfo).build();
        assertNull(failed.getData());
        assertTrue(failed.getLinks().isEmpty());
        assertEquals(List.of(error), failed.getErrors());
        assertEquals(List.of(info), failed.getInfos());

        AddressRO address = address("urn:address:customer:C7:A2", "A2");
        ContainerRO<AddressRO> container = injector.getInstance(new Key<ContainerROBuilder<AddressRO>>() {})
                        .withData(address).withIncludes(List.of("unknown", "attributes.values")).withUriInfo(uriInfo).build();
        assertSame(address, container.getData());
        assertTrue(container.getIncluded().isEmpty());
        // For single data, self is one URI rather than a list.
        assertEquals(Map.of("self", URI.create("https://shop.example/rest/WFS/Site/-/customers/C7/addresses/A2")),
                        container.getLinks());
    }
}
