/*
 * Builds an injector from the common link module alone. It checks that the module registers
 * exactly one link resolver, keyed by AddressRO, and an IncludeLinkObjectMapperImpl. It then
 * passes a map of included objects through that mapper and asserts the URI the mapper builds from
 * a mocked base URI.
 */
package com.cyrinor.sellside.rest.common.v1.internal.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.sellside.rest.common.v1.capi.link.IncludeLinkObjectMapper;
import com.cyrinor.sellside.rest.common.v1.capi.link.IncludeLinkObjectMapperImpl;
import com.cyrinor.sellside.rest.common.v1.capi.link.LinkResolver;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressRO;
import com.cyrinor.sellside.rest.common.v1.internal.link.address.AddressROLinkResolver;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.net.URI;
import java.util.Map;

import javax.ws.rs.core.UriBuilder;
import javax.ws.rs.core.UriInfo;

import org.junit.jupiter.api.Test;

class AppSfRestCommonLinkModuleTest
{
    private final Injector injector = Guice.createInjector(new AppSfRestCommonLinkModule());

    @Test
    void bindsTheAddressLinkResolverUsedForIncludedObjects()
    {
        // The anonymous Key subclass keeps the full generic map type, so Guice can find the map
        // binding by that exact type.
        Map<Class<?>, LinkResolver<?>> linkResolvers = injector.getInstance(new Key<Map<Class<?>, LinkResolver<?>>>() {});
        assertEquals(1, linkResolvers.size());
        assertInstanceOf(AddressROLinkResolver.class, linkResolvers.get(AddressRO.class));
        IncludeLinkObjectMapper includeLinkMapper = injector.getInstance(IncludeLinkObjectMapper.class);
        assertInstanceOf(IncludeLinkObjectMapperImpl.class, includeLinkMapper);

        UriInfo uriInfo = mock(UriInfo.class);
        // thenAnswer makes a new UriBuilder on each call instead of handing back one shared,
        // mutable builder.
        when(uriInfo.getBaseUriBuilder()).thenAnswer(i -> UriBuilder.fromUri("https://shop.example/rest/-/"));
        AddressRO address = new AddressRO();
        address.setUrn("urn:address:customer:C7:A2");
        address.setId("A2");
        // The "attributes" group holds a plain map rather than an AddressRO, and the expected
        // result below leaves it out entirely.
        Map<String, Map<String, Object>> included = Map.of("invoiceToAddress", Map.of("A2", address),
                        "attributes", Map.of("A2-uuid", Map.of()));

        // The expected URI is the base plus customers/C7/addresses/A2, matching the customer and
        // address parts of the URN set above.
        assertEquals(Map.of("invoiceToAddress", Map.of("A2", URI.create("https://shop.example/rest/-/customers/C7/addresses/A2"))),
                        includeLinkMapper.resolve(included, uriInfo));
    }
}
