package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Aggregation type of Maps for HATEOAS links.
 */
@ApiModel("LinkMap.v1")
@JsonInclude(value = Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public interface LinkMap
{
    /**
     * The URI of the returned object itself.
     *
     * @return The object's URI.
     */
    @ApiModelProperty(name = "self", value = "The URI pointing to the data object itself. In "
                    + "the case of a list resource, an array of URIs in the same order as the object list.",
                    example = "https://localhost/CYRINOR/rest/WFS/inSPIRED-inTRONICS-Site/"
                                    + "-/baskets/H5kKAM7ZExYAAAFl2wpy12xR")
    public List<String> getSelfLinks();

    /**
     * Convenience method to get HATEOAS links to other relevant objects from the same response.
     *
     * @return A collection of link map entries.
     */
    @ApiModelProperty(name = "included", value = "A map of link sections for all included object types.")
    public LinkIncludedMap getIncludedLinks();

}
