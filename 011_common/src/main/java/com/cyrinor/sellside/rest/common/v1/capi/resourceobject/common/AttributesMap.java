package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Representation of a map of attribute names of an object.
 */
@ApiModel("AttributesMap.v1")
@JsonInclude(value = Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public interface AttributesMap
{
    /**
     * List of all attributes of an object.
     * 
     * @return attribute list as map entries
     */
    @ApiModelProperty(name = "{objectID}",
                    value = "The map key {objectID} is a placeholder for a specific object identifier"
                                    + " (e.g. \"H5kKAM7ZExYAAAFl2wpy12xR\").", readOnly = true)
    List<String> getAttributes();
}
