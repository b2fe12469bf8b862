package com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

/**
 * Object representation of included data for the PaymentRO object
 */
@ApiModel(value = "PaymentROIncludeDefinition.v1")
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public interface PaymentROIncludeDefinition
{
    /**
     * The payment instrument which is associated to the payment.
     */
    @ApiModelProperty(value = "The payment instrument which is associated to the payment.", name = "paymentInstrument", readOnly = true,
                      dataType = "com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentInstrumentROMapEntry")
    Map<String, PaymentInstrumentRO> getPaymentInstruments();
}
