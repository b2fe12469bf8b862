/*
 * Carries the ID of the quote a basket line item comes from as one bean property that Jackson
 * reads and writes.
 */
package com.cyrinor.sellside.rest.basket.v1.capi.resourceobject.lineitem;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The B2B fields of a basket line item's representation.
 */
@ApiModel(value = "LineItemRO.v1", description = "The line item of a basket")
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public class LineItemRO
{
    /**
     * Null until set; while it is null or empty, the class-level NON_EMPTY rule leaves it out of
     * the JSON.
     */
    private String quote;

    @ApiModelProperty(value = "The ID of the quote the line item comes from.")
    public String getQuote()
    {
        return quote;
    }

    public void setQuote(String quote)
    {
        this.quote = quote;
    }
}
