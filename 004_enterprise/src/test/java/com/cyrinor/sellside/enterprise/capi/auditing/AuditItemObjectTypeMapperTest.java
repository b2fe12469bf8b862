/*
 * Tests a mapper that reads object types from the application's configuration below
 * "com.cyrinor.auditing.report.objecttype", where each key is an object type and its value a comma
 * list of audit item types. It maps each object type to its trimmed item types, and an item type
 * back to the object types listing it, either exactly or through a trailing "*".
 */
package com.cyrinor.sellside.enterprise.capi.auditing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.component.application.capi.ApplicationBO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class AuditItemObjectTypeMapperTest
{
    private final AuditItemObjectTypeMapper mapper = new AuditItemObjectTypeMapper();

    /**
     * An application configured as the host's configuration would hold the object types of the audit report.
     */
    static ApplicationBO application(String... keysAndValues)
    {
        // The arguments alternate key and value: ("Order", "OrderPO") gives the key Order whose
        // getString returns OrderPO; an odd count would fail at i + 1.
        Configuration objectTypes = mock(Configuration.class);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
        {
            keys.add(keysAndValues[i]);
            when(objectTypes.getString(keysAndValues[i])).thenReturn(keysAndValues[i + 1]);
        }
        // Every key is listed, including one whose value is null.
        when(objectTypes.getKeys()).thenReturn(keys);
        Configuration configuration = mock(Configuration.class);
        when(configuration.subConfig("com.cyrinor.auditing.report.objecttype")).thenReturn(objectTypes);
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getConfiguration()).thenReturn(configuration);
        return application;
    }

    private static HashSet<String> set(String... values)
    {
        return new HashSet<>(Arrays.asList(values));
    }

    @Test
    void objectTypesMapToTheTrimmedAuditItemTypesOfTheirCommaList()
    {
        // "ProductPO, ProductBO*" must split at the comma and lose the space; "Empty" has a null
        // value yet still appears as a key.
        ApplicationBO application = application("Product", "ProductPO, ProductBO*", "Order", "OrderPO", "Empty", null);

        assertEquals(set("Product", "Order", "Empty"), mapper.getObjectTypeToAuditItemTypeMapping(application).keySet());
        assertEquals(set("ProductPO", "ProductBO*"), mapper.getAuditItemTypes(application, "Product"));
        assertEquals(Collections.emptySet(), mapper.getAuditItemTypes(application, "Empty"));
        // An object type absent from the configuration yields an empty set, not null.
        assertEquals(Collections.emptySet(), mapper.getAuditItemTypes(application, "User"));
    }

    @Test
    void auditItemTypeMapsBackToTheObjectTypesListingItExactlyOrByTrailingWildcard()
    {
        ApplicationBO application = application("Product", "ProductPO, ProductBO*", "Catalog", "ProductPO,CatalogPO",
                        "Order", "OrderPO");

        // ProductPO is listed by two object types, and both are returned.
        assertEquals(set("Product", "Catalog"), mapper.getObjectTypes(application, "ProductPO"));
        // "ProductBO*" matches any item type starting with "ProductBO", such as "ProductBOImpl".
        assertEquals(set("Product"), mapper.getObjectTypes(application, "ProductBOImpl"));
        // Without a star the match is exact, so "OrderPOX" does not match "OrderPO".
        assertEquals(set(), mapper.getObjectTypes(application, "OrderPOX"));
        // Only a trailing star is a wildcard; "*Product" does not match "ProductBO".
        assertEquals(set(), mapper.getObjectTypes(application("Product", "*Product"), "ProductBO"));
    }
}
