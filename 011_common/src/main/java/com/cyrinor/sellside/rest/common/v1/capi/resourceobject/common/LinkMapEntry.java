package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Aggregation of HATEOAS Links in a Map.
 */
@ApiModel("LinkMapEntry.v1")
@JsonInclude(value = Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public interface LinkMapEntry
{
    /**
     * Single link URI.
     *
     * @return A single HATEOAS link URI.
     */
    @ApiModelProperty(name = "{objectID}", value = "The link URI to the data object with "
                    + "the given identifier {objectID}.", example = "https://localhost/CYRINOR/rest/WFS/"
                                    + "inSPIRED-inTRONICS-Site/-/baskets/H5kKAM7ZExYAAAFl2wpy12xR/"
                                    + "items/fLYKAM7ZAPEAAAFl8EZLQIWS")
    public String getLink();

}
