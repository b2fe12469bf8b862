/*
 * Checks that the absolute-URI mapper prefixes a relative path with the base URI held in
 * RestUtils. An unescaped space in a path is expected to be rejected.
 */
package com.cyrinor.sellside.rest.common.v1.internal.mapper.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.cyrinor.component.rest.capi.RestUtils;

import java.net.URI;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AbsoluteUriObjectMapperTest
{
    /**
     * The base URI is static state on RestUtils. Resetting it after each test keeps one test's
     * value from leaking into another.
     */
    @AfterEach
    void clearBaseURI()
    {
        RestUtils.setBaseURI(null);
    }

    @Test
    void makesRelativePathsAbsolute()
    {
        RestUtils.setBaseURI("https://shop.example/rest/WFS/Site/-");
        AbsoluteUriObjectMapper mapper = new AbsoluteUriObjectMapper();

        assertEquals(URI.create("https://shop.example/rest/WFS/Site/-/baskets/B1"), mapper.resolve("baskets/B1"));
        assertEquals(URI.create("https://shop.example/rest/WFS/Site/-/customers/C7/addresses"),
                        mapper.resolve("customers/C7/addresses"));
        // An unescaped space is not valid in a URI path, so IllegalArgumentException is expected
        // rather than an encoded result.
        assertThrows(IllegalArgumentException.class, () -> mapper.resolve("baskets/my basket"));
    }
}
