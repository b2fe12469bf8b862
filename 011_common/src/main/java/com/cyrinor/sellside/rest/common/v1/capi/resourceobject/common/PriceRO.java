/*
 * Groups net, gross and optional tax amounts, each a MoneyRO. Jackson builds it through the
 * two-argument constructor for net and gross, then sets tax through its setter. All three fields
 * stay mutable, and equals and hashCode cover all three, so changing a price used as a map key
 * changes its hash.
 */
package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
* Type to represent a pricing object with a monetary value, total net, gross and optional tax.
*/
@ApiModel(
                value = "PriceRO.v1",
                description = "Describes a price. A price has a monetary net, gross and tax value."
)
@JsonInclude(value = Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public class PriceRO {
    private MoneyRO net;
    private MoneyRO gross;
    private MoneyRO tax;

    /**
     * Neither argument is checked, so a null net or gross is stored as is and then left out of the
     * JSON; tax starts null until setTax is called.
     */
    @JsonCreator
    public PriceRO(@JsonProperty("net") MoneyRO net, @JsonProperty("gross") MoneyRO gross) {
        setNet(net);
        setGross(gross);
    }

    @ApiModelProperty(value = "The net value.", required = true, readOnly = true)
    public MoneyRO getNet() {
        return net;
    }

    public void setNet(MoneyRO totalNet) {
        this.net = totalNet;
    }

    @ApiModelProperty(value = "The gross value.", required = true, readOnly = true)
    public MoneyRO getGross() {
        return gross;
    }

    public void setGross(MoneyRO gross) {
        this.gross = gross;
    }

    @ApiModelProperty(value = "The tax value.", readOnly = true)
    public MoneyRO getTax() {
        return tax;
    }

    public void setTax(MoneyRO tax) {
        this.tax = tax;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.gross, this.net, this.tax);
    }

    @Override
    public boolean equals(Object obj) {
        // Each part is compared with MoneyRO.equals, so two prices differ if any amount differs in
        // scale, as with 5.0 against 5.00.
        if (obj != null && (obj instanceof PriceRO)) {
            final PriceRO otherObj = (PriceRO) obj;
            return Objects.equals(this.net, otherObj.net) && Objects.equals(this.gross, otherObj.gross) &&
                            Objects.equals(this.tax, otherObj.tax);
        }

        return false;
    }
}
