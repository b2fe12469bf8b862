/*
 * Defines a container resource object whose elements are AddressRO, adding only Swagger model
 * metadata on top of ContainerRO; JSON output drops empty values and orders properties
 * alphabetically.
 */
package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.ContainerRO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

@ApiModel("AddressCtnrRO.v1")
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public class AddressCtnrRO extends ContainerRO<AddressRO> {
    /**
     * Overridden only to attach API documentation that points at AddressCtnrROIncludeDefinition;
     * the value itself comes straight from the superclass.
     */
    @Override
    @ApiModelProperty(value = "Optionally included related data objects. Included via \"include\" query parameter.",
                      readOnly = true,
                      dataType = "com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressCtnrROIncludeDefinition")
    public Map<String, ?> getIncluded() {
        return super.getIncluded();
    }
}
