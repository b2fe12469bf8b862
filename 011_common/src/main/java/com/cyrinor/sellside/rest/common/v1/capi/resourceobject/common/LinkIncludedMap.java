package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Aggregation type of Maps for HATEOAS links of included objects.
 */
@ApiModel("LinkIncludedMap.v1")
@JsonInclude(value = Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public interface LinkIncludedMap
{
    /**
     * Convenience method to get HATEOAS links to other relevant objects from the same response.
     *
     * @return A map of links.
     */
    @ApiModelProperty(name = "{objectType}", 
                    value = "The map key {objectType} is a placeholder for a specific "
                                    + "object type identifier (e.g. \"product\").", readOnly = true)
    public LinkMapEntry getLinks();

}
