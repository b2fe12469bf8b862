package com.cyrinor.sellside.rest.common.v1.internal.include.common;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.sellside.rest.common.v1.capi.include.SingleIncludeResolver;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.AttributeRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.ExtensibleRO;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Abstract Include Resolver class to return instances of {@link AttributeRO}
 * the given ExtensibleRO has.
 * 
 * @param <T> the ExtensibleRO whose attributes are to be resolved
 */
public abstract class AbstractAttributesIncludeResolver<T extends ExtensibleRO> extends SingleIncludeResolver<T, Map<String,AttributeRO>> 
{
    public static final String INCLUDE_IDENTIFIER = "attributes";
    
    @Inject
    private ObjectMapper<ExtensibleObject, Map<String, AttributeRO>> attributeROCollectionMapper;
  
    @Override
    public String getIncludeIdentifier() 
    {
        return INCLUDE_IDENTIFIER;
    }
    
    /**
     * @return The ExtensibleObject instance which holds the attributes to be resolved.
     */
    protected abstract ExtensibleObject resolveExtensibleObject(T source);
    
    @Override
    public Map<String, Map<String, AttributeRO>> resolve(T source) {
        ExtensibleObject extensibleObject = resolveExtensibleObject(source);
        Map<String, Map<String, AttributeRO>> resultMap = new HashMap<>();
        
        if (extensibleObject != null) {
            Map<String, AttributeRO> attrs = attributeROCollectionMapper.resolve(extensibleObject);
            if (! attrs.isEmpty()) {
                resultMap.put(extensibleObject.getUUID(),attrs);
            }
        }
        return resultMap;
    }
}
