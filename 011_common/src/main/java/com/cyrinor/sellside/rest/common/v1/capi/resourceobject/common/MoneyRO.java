/*
 * Holds an immutable amount and currency pair. Both fields are final and set once in the
 * constructor, which Jackson also uses to read JSON. Equality and hashing cover both fields.
 */
package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Type to represent a monetary value with the amount as a {@link BigDecimal} and the currency as a String. This class
 * is immutable.
 */
@ApiModel(
                value = "MoneyRO.v1",
                description = "Describes a money object."
)
@JsonInclude(value = Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public class MoneyRO {
    private final String currency;
    private final BigDecimal value;

    /**
     * requireNonNull rejects a null currency or value with NullPointerException, whether the call
     * comes from code or from JSON, so no instance has a null field.
     */
    @JsonCreator
    public MoneyRO(@JsonProperty(value = "currency", required = true) String currency,
            @JsonProperty(value = "value", required = true) BigDecimal value) {
        Objects.requireNonNull(currency);
        Objects.requireNonNull(value);
        this.currency = currency;
        this.value = value;
    }

    @ApiModelProperty(value = "Three-letter currency code (ISO 4217) of the monetary value.",
                    required = true, example = "USD", readOnly = true)
    public String getCurrency() {
        return currency;
    }

    @ApiModelProperty(value = "The monetary value.", required = true, example = "10.99", readOnly = true)
    public BigDecimal getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.currency, this.value);
    }

    @Override
    public final boolean equals(Object obj) {
        // The comparison uses BigDecimal.equals, which also compares scale, so 10.9 and 10.90 in
        // the same currency are not equal. Currency strings are compared case-sensitively, so USD
        // and usd differ.
        if (obj != null && (obj instanceof MoneyRO)) {
            final MoneyRO otherObj = (MoneyRO) obj;
            return Objects.equals(this.currency, otherObj.currency) &&
                            Objects.equals(this.value, otherObj.value);
        }

        return false;
    }
}
