package com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.ContainerRO;

import io.swagger.annotations.ApiModel;

/**
 * Object representation of a container for a single payment
 */
@ApiModel(value = "PaymentCtnrRO.v1")
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public class PaymentCtnrRO extends ContainerRO<PaymentRO>
{
}
