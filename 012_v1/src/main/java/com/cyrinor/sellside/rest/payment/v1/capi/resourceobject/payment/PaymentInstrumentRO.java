package com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Object representation of a payment instrument
 */
@ApiModel(value = "PaymentInstrumentRO.v1", description = "A payment instrument with stored bank account data.")
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public class PaymentInstrumentRO
{
    private String id;
    private String accountIdentifier;
    
    public PaymentInstrumentRO()
    {
        // All fields have default values
    }

    /**
     * The ID of the payment instrument.
     */
    @ApiModelProperty(value = "The ID of the payment instrument.", example = "AAFjXFq2QKAEsBiyQABB6G14")
    public String getId()
    {
        return id;
    }

    /**
     * The ID of the payment instrument.
     */
    public void setId(String id)
    {
        this.id = id;
    }
    
    /**
     * An optional identifier for the customers bank account.
     */
    @ApiModelProperty(value = "An optional identifier for the customers bank account.", readOnly = true, example = "DE12****7890")
    public String getAccountIdentifier()
    {
        return accountIdentifier;
    }

    /**
     * An optional identifier for the customers bank account.
     */
    public void setAccountIdentifier(String accountIdentifier)
    {
        this.accountIdentifier = accountIdentifier;
    }
}
