package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Aggregation of an attribute.
 */
@ApiModel("AttributeROMapEntry.v1")
@JsonInclude(value = Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public interface AttributeROMapEntry
{
    /**
     * Single attribute stored under its name.
     * 
     * @return single attribute RO
     */
    @ApiModelProperty(name = "{name}",
                value = "The map key {name} is a placeholder for a specific parameter identifier"
                                + " (e.g. \"maxValue\").", readOnly = true)
    AttributeRO getName();

}
