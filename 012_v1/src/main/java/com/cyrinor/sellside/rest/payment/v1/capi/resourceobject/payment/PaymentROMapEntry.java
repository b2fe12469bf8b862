package com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressRO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Object representation of a map entry with key {id} for a PaymentRO object
 */
@ApiModel(value = "PaymentROMapEntry.v1")
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public interface PaymentROMapEntry
{
    /**
     * The map key {id} is a placeholder for a specific payment identifier (e.g. "open-tender" or
     * "DOAKAM7cWfMAAAFmD2dgGO6d").
     */
    @ApiModelProperty(value = "The map key {id} is a placeholder for a specific payment identifier (e.g. \"open-tender\" or \"DOAKAM7cWfMAAAFmD2dgGO6d\").", name = "{id}", readOnly = true)
    AddressRO getAddress();
}
