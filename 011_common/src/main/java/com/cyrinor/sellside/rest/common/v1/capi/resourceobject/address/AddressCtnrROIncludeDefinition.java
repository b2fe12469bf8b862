/*
 * Describes the shape of the included-data map of an address container for generated API
 * documentation; AddressCtnrRO names this interface as the dataType of its getIncluded property.
 */
package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.AttributeRO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

@ApiModel("AddressCtnrROIncludeDefinition.v1")
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public interface AddressCtnrROIncludeDefinition {
    /**
     * Documents an attributes entry keyed by string with AttributeRO values, shown in the docs
     * under the AttributeROMap type.
     */
    @ApiModelProperty(name = "attributes",
                    value = "The attributes of the address.",
                    readOnly = true,
                    dataType = "com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.AttributeROMap")
    Map<String, AttributeRO> getAttributes();
}
