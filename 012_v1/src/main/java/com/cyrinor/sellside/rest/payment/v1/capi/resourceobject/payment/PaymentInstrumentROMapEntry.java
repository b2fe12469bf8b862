package com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Object representation of a map entry with key {id} for a PaymentInstrumentRO object
 */
@ApiModel(value = "PaymentInstrumentROMapEntry.v1")
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public interface PaymentInstrumentROMapEntry
{
    /**
     * The map key {id} is a placeholder for a specific payment instrument identifier (e.g. "myBasketVisaCard1").
     */
    @ApiModelProperty(value = "The map key {id} is a placeholder for a specific payment instrument identifier (e.g. \"myBasketVisaCard1\").", name = "{id}", readOnly = true)
    PaymentInstrumentRO getPaymentInstruments();
}
