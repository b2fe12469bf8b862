/*
 * Tests the static builder that turns an audit object reference into a map of display keys, one
 * per public getter that returns text or a number. Each key is KEY_PREFIX plus the declaring class
 * name and the lowercased property name. ProductRef mixes getters that should become keys with
 * ones that should not, and its nested reference contributes keys under its own class.
 */
package com.cyrinor.sellside.enterprise.internal.auditing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrinor.component.auditing.capi.ref.AuditObjectRef;

import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class AuditObjectRefDisplayKeyValueProviderTest
{
    /**
     * A reference of the kind the host's auditing records: text and number properties, and a nested reference.
     */
    public static class DomainRef implements AuditObjectRef<Object>
    {
        public String getDomainName()
        {
            return "inSPIRED";
        }

        public String getRefString()
        {
            // No refstring key is expected, so this getter must be excluded even though it returns
            // text.
            return "ignored";
        }
    }

    public static class ProductRef extends DomainRef
    {
        public String getSku()
        {
            return "4711";
        }

        public int getVersion()
        {
            return 3;
        }

        /**
         * The nested reference's domainname appears under DomainRef's class name, not as an owner
         * key.
         */
        public DomainRef getOwner()
        {
            return new DomainRef();
        }

        /**
         * An Object return type, a getter that takes a parameter and a package-private getter must
         * all be skipped.
         */
        public Object getPayload()
        {
            return "not shown";
        }

        public String getName(String locale)
        {
            return "not shown";
        }

        String getHidden()
        {
            return "not shown";
        }
    }

    private static String key(Class<?> type, String property)
    {
        // Property names are lowercased, so getDomainName becomes domainname.
        return AuditObjectRefDisplayKeyValueProvider.KEY_PREFIX + type.getName() + "." + property;
    }

    @Test
    void publicTextAndNumberGettersOfTheReferenceAndItsNestedReferencesBecomeKeys()
    {
        Map<String, Object> expected = new TreeMap<>();
        expected.put(key(ProductRef.class, "sku"), "4711");
        expected.put(key(ProductRef.class, "version"), 3);
        // Reachable both by inheritance and through getOwner, yet expected once, keyed by the
        // declaring class DomainRef.
        expected.put(key(DomainRef.class, "domainname"), "inSPIRED");

        assertEquals(expected, AuditObjectRefDisplayKeyValueProvider.createKeyValueMap(new ProductRef()));
    }

    @Test
    void referenceWithoutPropertiesGivesAnEmptyMap()
    {
        assertEquals(new TreeMap<>(), AuditObjectRefDisplayKeyValueProvider.createKeyValueMap(new AuditObjectRef<Object>()
        {
        }));
    }
}
