/*
 * Turns each attribute value of an extensible object into an AttributeRO through the injected
 * per-value mapper and collects the results in a map keyed by attribute name, leaving out values
 * that map to null.
 */
package com.cyrinor.sellside.rest.common.v1.internal.mapper.common;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.AttributeRO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

/**
 * This is the attributeROCollectionMapper that maps the attribute values of one {@link ExtensibleObject} to a map of {@link AttributeRO}
 *
 */
public class AttributeROCollectionMapper implements ObjectMapper<ExtensibleObject, Map<String, AttributeRO>>
{

    @Inject
    private ObjectMapper<AttributeValue, AttributeRO> attributeROMapper;

    @Override
    public Map<String, AttributeRO> resolve(ExtensibleObject extensibleObject)
    {
        // A null object fails here with NullPointerException before any iteration.
        Objects.requireNonNull(extensibleObject);
        Iterator<AttributeValue> iterator = extensibleObject.createAttributeValuesIterator();
        Map<String,AttributeRO> result = new HashMap<String, AttributeRO>();
        while (iterator.hasNext())
        {
            AttributeRO attribute = attributeROMapper.resolve(iterator.next());
            //skip attributes that can not be mapped
            if(attribute != null)
            {
                // If two mapped attributes share a name, the later one replaces the earlier,
                // because HashMap.put overwrites.
                result.put(attribute.getName(), attribute);
            }
        }

        // An object without attribute values yields an empty map, never null.
        return result;
    }

}
