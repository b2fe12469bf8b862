package com.cyrinor.sellside.rest.basket.v1.capi.resourceobject.basket;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.HashSet;
import java.util.Set;

/**
 * The B2B fields of a basket's representation. Every setter records the name of its property, so that an
 * update applies only what the client sent.
 */
@ApiModel(value = "BasketRO.v1", description = "The basket")
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public class BasketRO
{
    private static final String COST_CENTER = "costCenter";
    private static final String MESSAGE_TO_MERCHANT = "messageToMerchant";

    @JsonIgnore
    private final Set<String> changed = new HashSet<>();

    private String costCenter;

    private String messageToMerchant;

    @ApiModelProperty(value = "The ID of the cost center the basket is assigned to.")
    public String getCostCenter()
    {
        return costCenter;
    }

    public void setCostCenter(String costCenter)
    {
        changed.add(COST_CENTER);
        this.costCenter = costCenter;
    }

    @ApiModelProperty(value = "The buyer's message to the merchant.")
    public String getMessageToMerchant()
    {
        return messageToMerchant;
    }

    public void setMessageToMerchant(String messageToMerchant)
    {
        changed.add(MESSAGE_TO_MERCHANT);
        this.messageToMerchant = messageToMerchant;
    }

    /**
     * @param propertyName the name of a property, e.g. "costCenter"
     * @return true if the property's setter was called on this object
     */
    public boolean isChanged(String propertyName)
    {
        return changed.contains(propertyName);
    }
}
