package com.cyrinor.sellside.enterprise.capi.auditing;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.component.application.capi.ApplicationBO;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class provides methods to query the object types to filter for when executing audit item queries.
 * It uses the property "com.cyrinor.auditing.report.objecttype" to determine which audit item types match what object type.
 * Wildcards are supported for audit item types - but only at the end of the type definition.
 *
 */
public class AuditItemObjectTypeMapper
{
    private static final String OBJECT_TYPE_KEY_PREFIX = "com.cyrinor.auditing.report.objecttype";

    /**
     * Returns the audit item types for the given object type in the context of the given application.
     * If the object type can't be found, an empty set of audit item types is returned. Configured wildcards
     * are returned as they are.
     *
     * @param application
     *     the application to use
     * @param objectType
     *     the object type
     *
     * @return the audit item types or the empty set if nothing can be found
     */
    public Set<String> getAuditItemTypes(ApplicationBO application, String objectType)
    {
        Map<String, Set<String>> objectTypeToAuditItemTypesMapping = getObjectTypeToAuditItemTypeMapping(application);
        Set<String> types = objectTypeToAuditItemTypesMapping.get(objectType);
        if (types == null)
        {
            types = Collections.emptySet();
        }
        return types;
    }

    /**
     * Returns a map of the object types to their corresponding audit item types as they are configured in the application.
     * Wildcards are preserved
     *
     * @param applicationBO
     *     the application to use
     *
     * @return the object type to audit item types map
     */
    public Map<String, Set<String>> getObjectTypeToAuditItemTypeMapping(ApplicationBO applicationBO)
    {
        Configuration appConfiguration = applicationBO.getConfiguration();
        Configuration objectTypeConfiguration = appConfiguration.subConfig(OBJECT_TYPE_KEY_PREFIX);
        Collection<String> objectTypes = objectTypeConfiguration.getKeys(); // all keys below the prefix are object types
        Map<String, Set<String>> objectTypeToAuditItemTypesMapping = new HashMap<String, Set<String>>();
        for (String currentObjectType : objectTypes)
        {
            Set<String> auditItemTypes = new HashSet<String>();
            String readAuditItemTypes = objectTypeConfiguration.getString(currentObjectType);
            if (readAuditItemTypes != null)
            {
                for (String readAuditItemType : readAuditItemTypes.split(","))
                {
                    auditItemTypes.add(readAuditItemType.trim());
                }
            }
            objectTypeToAuditItemTypesMapping.put(currentObjectType, auditItemTypes);
        }
        return objectTypeToAuditItemTypesMapping;
    }

    /**
     * Returns the object types for the given audit item type.
     * This method is resolving wildcards and produces the full set of object types that are relevant for by the given audit item type
     *
     * @param application
     *     the application to use
     * @param auditItemType
     *     the audit item type
     *
     * @return the full set of object types or the empty set if nothing can be found.
     */
    public Set<String> getObjectTypes(ApplicationBO application, String auditItemType)
    {
        Map<String, Set<String>> objectTypeToAuditItemTypesMapping = getObjectTypeToAuditItemTypeMapping(application);
        Set<String> objectTypes = new HashSet<String>();
        for (Map.Entry<String, Set<String>> auditItemTypesPerObjectType : objectTypeToAuditItemTypesMapping.entrySet())
        {
            Set<String> types = auditItemTypesPerObjectType.getValue();
            if (types.contains(auditItemType) || wildcardMatch(types, auditItemType))
            {
                objectTypes.add(auditItemTypesPerObjectType.getKey());
            }
        }
        return objectTypes;
    }

    /**
     * Determines if a given string matches one of the given types with respect to handling wildcards
     * correctly. This is only used to determine if the item type is matching
     *
     * @param types
     *     the configured types
     * @param auditItemType
     *     the audit item type
     *
     * @return {@code true} if it matches
     */
    private boolean wildcardMatch(Set<String> types, String auditItemType)
    {
        for (String type : types)
        {
            if (type.endsWith("*") && auditItemType.startsWith(type.substring(0, type.length() - 1)))
            {
                return true;
            }
        }
        return false;
    }
}
