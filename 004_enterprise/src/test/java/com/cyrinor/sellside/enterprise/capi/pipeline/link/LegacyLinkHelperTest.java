/*
 * Checks that LegacyLinkHelper builds a legacy type code name from a link type's ID, appending
 * "_C" for the CATEGORY_CATEGORY and CATEGORY_PRODUCT groups and leaving the ID bare for
 * PRODUCT_CATEGORY.
 */
package com.cyrinor.sellside.enterprise.capi.pipeline.link;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.component.catalog.capi.link.LinkType;
import com.cyrinor.component.catalog.capi.link.LinkTypeGroup;

import org.junit.jupiter.api.Test;

class LegacyLinkHelperTest
{
    @Test
    void linksFromCategoriesGetTheCategorySuffix()
    {
        // Only getID is stubbed, so the ID is the type's only input to the name.
        LinkType type = mock(LinkType.class);
        when(type.getID()).thenReturn("ES_ACCESSORY");
        LegacyLinkHelper helper = new LegacyLinkHelper();

        // Example: ID ES_ACCESSORY plus the suffix _C gives ES_ACCESSORY_C.
        assertEquals("ES_ACCESSORY_C", helper.getLegacyTypeCodeName(type, LinkTypeGroup.CATEGORY_CATEGORY));
        assertEquals("ES_ACCESSORY_C", helper.getLegacyTypeCodeName(type, LinkTypeGroup.CATEGORY_PRODUCT));
        // The same type yields a different name here, so the suffix depends on the group and not
        // on the type.
        assertEquals("ES_ACCESSORY", helper.getLegacyTypeCodeName(type, LinkTypeGroup.PRODUCT_CATEGORY));
    }
}
