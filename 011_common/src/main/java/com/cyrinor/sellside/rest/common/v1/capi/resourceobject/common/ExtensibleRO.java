/*
 * Abstract base that gives its subclasses an attributes map from a name to a collection of
 * strings, read and written through a plain getter and setter.
 */
package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Collection;
import java.util.Map;

/**
 * Base class which can be used to extend an existing REST object by adding some attributes.
 */
@ApiModel("ExtensibleRO.v1")
@JsonInclude(value = Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public abstract class ExtensibleRO
{
    private Map<String, Collection<String>> attributes;

    @ApiModelProperty(value = "The names of the attributes of an object.", position = Integer.MAX_VALUE,
                    dataType = "com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.AttributesMap")
    public Map<String, Collection<String>> getAttributes()
    {
        return attributes;
    }

    /**
     * The map is stored as given, not copied, so later changes by the caller show in this object;
     * a null or empty map is left out of the JSON.
     */
    public void setAttributes(Map<String, Collection<String>> attributes)
    {
        this.attributes = attributes;
    }

}
