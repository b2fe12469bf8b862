/*
 * Checks that the address link resolver turns an address URN into a REST URI below the request's
 * base URI, and returns null when it cannot. The mocked UriInfo supplies the base path. Each
 * address is built with only its URN and id set.
 */
package com.cyrinor.sellside.rest.common.v1.internal.link.address;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressRO;

import java.net.URI;

import javax.ws.rs.core.UriBuilder;
import javax.ws.rs.core.UriInfo;

import org.junit.jupiter.api.Test;

class AddressROLinkResolverTest
{
    private final AddressROLinkResolver resolver = new AddressROLinkResolver();

    /**
     * Builds an address carrying only the two fields the resolver reads in these cases; all other
     * fields stay at their defaults.
     */
    private static AddressRO address(String urn, String id)
    {
        AddressRO address = new AddressRO();
        address.setUrn(urn);
        address.setId(id);
        return address;
    }

    @Test
    void linksBasketAndCustomerAddressesBelowTheBaseUri()
    {
        UriInfo uriInfo = mock(UriInfo.class);
        // thenAnswer builds a new UriBuilder on every call, so path segments appended during one
        // resolve cannot carry over into the next resolve that shares this UriInfo.
        when(uriInfo.getBaseUriBuilder()).thenAnswer(i -> UriBuilder.fromUri("https://shop.example/rest/WFS/Site/-"));

        // The owner type and owner id in the URN pick the collection and parent, and the last URN
        // segment becomes the address segment. For example, basket B1 with address A1 gives
        // baskets/B1/addresses/A1.
        assertEquals(URI.create("https://shop.example/rest/WFS/Site/-/baskets/B1/addresses/A1"),
                        resolver.resolve(address("urn:address:basket:B1:A1", "A1"), uriInfo));
        assertEquals(URI.create("https://shop.example/rest/WFS/Site/-/customers/C7/addresses/A2"),
                        resolver.resolve(address("urn:address:customer:C7:A2", "A2"), uriInfo));
        // URNs that lack the address segment yield null, as does the order owner type. Only basket
        // and customer owners are expected to produce a link.
        assertNull(resolver.resolve(address("urn:address:basket:B1", "A3"), uriInfo));
        assertNull(resolver.resolve(address("urn:address:customer:C7", "A4"), uriInfo));
        assertNull(resolver.resolve(address("urn:address:order:O1:A5", "A5"), uriInfo));
    }
}
