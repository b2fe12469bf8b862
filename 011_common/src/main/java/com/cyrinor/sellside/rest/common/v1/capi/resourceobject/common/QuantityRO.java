/*
 * Holds a quantity value and an optional unit code, built through the implicit no-argument
 * constructor and filled by setters.
 */
package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
* Type to represent the quantity of a business entity.
*/
@ApiModel(
                value = "QuantityRO.v1",
                description = "A quantity of a business entity."
)
@JsonInclude(value = Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public class QuantityRO {
    /**
     * Both fields start null, and the setters accept any value, null included. Null fields are
     * left out of the JSON, and the fields that remain are written in alphabetical order, unit
     * before value.
     */
    private BigDecimal value;
    private String unit;

    @ApiModelProperty(value = "The quantity's value.", required = true, example = "10")
    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    @ApiModelProperty(value = "The quantity's unit code.", example = "kg")
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
