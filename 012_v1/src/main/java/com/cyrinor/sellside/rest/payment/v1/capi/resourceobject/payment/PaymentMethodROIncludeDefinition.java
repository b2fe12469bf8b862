package com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

/**
 * Object representation of included data for the PaymentMethodRO object
 */
@ApiModel(value = "PaymentMethodROIncludeDefinition.v1")
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public interface PaymentMethodROIncludeDefinition
{
    /**
     * The payment instruments which are associated to the payment method.
     */
    @ApiModelProperty(value = "The payment instruments which are associated to the payment method.", name = "paymentInstruments", readOnly = true,
                      dataType = "com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentInstrumentROMapEntry")
    Map<String, PaymentInstrumentRO> getPaymentInstruments();
}
