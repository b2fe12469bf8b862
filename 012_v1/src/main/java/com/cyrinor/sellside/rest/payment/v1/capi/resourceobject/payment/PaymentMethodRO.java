package com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.PriceRO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Collection;

/**
 * Object representation of a payment method and its configuration.
 */
@ApiModel(value = "PaymentMethodRO.v1", description = "A configured payment method.")
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public class PaymentMethodRO
{
    private String id;
    private String displayName;
    private String description;
    private PriceRO minOrderAmount;
    private PriceRO maxOrderAmount;
    private PriceRO paymentCosts;
    private PriceRO paymentCostsThreshold;
    @JsonProperty("default")
    private boolean defaultPaymentMethod;
    private boolean saveAllowed;
    private String applicability;
    private Collection<String> paymentInstruments;
    @JsonIgnore
    private String basketID;
    
    public PaymentMethodRO()
    {
        // All fields have default values
    }

    /**
     * The ID of the payment method. Internally this is the ID of the payment method
     * configuration in the backoffice.
     */
    @ApiModelProperty(value = "The ID of the payment method. Internally this is the ID of the payment method configuration in the backoffice.", example = "AAFjXFq2QKAEsBiyQABB6G14", readOnly = true)
    public String getId()
    {
        return id;
    }

    /**
     * The ID of the payment method. Internally this is the ID of the payment method
     * configuration in the backoffice.
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * The display name of the payment method.
     */
    @ApiModelProperty(value = "The display name of the payment method.", readOnly = true, example = "ISH Demo Payment")
    public String getDisplayName()
    {
        return displayName;
    }

    /**
     * The display name of the payment method.
     */
    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    /**
     * A more detailed description of the payment method.
     */
    @ApiModelProperty(value = "A more detailed description of the payment method.", readOnly = true, example = "Simulate a payment with the Cyrinor demo method")
    public String getDescription()
    {
        return description;
    }

    /**
     * A more detailed description of the payment method.
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * The minimum order value the payment method can be used with.
     */
    @ApiModelProperty(value = "The minimum order value the payment method can be used with.", readOnly = true)
    public PriceRO getMinOrderAmount()
    {
        return minOrderAmount;
    }

    /**
     * The minimum order value the payment method can be used with.
     */
    public void setMinOrderAmount(PriceRO minOrderAmount)
    {
        this.minOrderAmount = minOrderAmount;
    }

    /**
     * The maximum order value the payment method can be used with.
     */
    @ApiModelProperty(value = "The maximum order value the payment method can be used with.", readOnly = true)
    public PriceRO getMaxOrderAmount()
    {
        return maxOrderAmount;
    }

    /**
     * The maximum order value the payment method can be used with.
     */
    public void setMaxOrderAmount(PriceRO maxOrderAmount)
    {
        this.maxOrderAmount = maxOrderAmount;
    }

    /**
     * The payment costs for this payment method. These will not be returned if above the threshold.
     */
    @ApiModelProperty(value = "The payment costs for this payment method. These will not be returned if above the threshold.", readOnly = true)
    public PriceRO getPaymentCosts()
    {
        return paymentCosts;
    }

    /**
     * The payment costs for this payment method. These will not be returned if above the threshold.
     */
    public void setPaymentCosts(PriceRO paymentCosts)
    {
        this.paymentCosts = paymentCosts;
    }

    /**
     * The threshold for the order value over which the payment method does not have any costs.
     */
    @ApiModelProperty(value = "The threshold for the order value over which the payment method does not have any costs.", readOnly = true)
    public PriceRO getPaymentCostsThreshold()
    {
        return paymentCostsThreshold;
    }

    /**
     * The threshold for the order value over which the payment method does not have any costs.
     */
    public void setPaymentCostsThreshold(PriceRO paymentCostsThreshold)
    {
        this.paymentCostsThreshold = paymentCostsThreshold;
    }

    /**
     * A flag that describes whether the payment method is preferred by the merchant.
     */
    @ApiModelProperty(value = "Whether the payment method is preferred by the merchant.", example = "false", readOnly = true)
    public boolean isDefault()
    {
        return defaultPaymentMethod;
    }

    /**
     * A flag that describes whether the payment method is preferred by the merchant.
     */
    public void setDefault(boolean defaultPaymentMethod)
    {
        this.defaultPaymentMethod = defaultPaymentMethod;
    }

    /**
     * Whether the entered payment data can be saved for later reuse.
     */
    @ApiModelProperty(value = "Whether the entered payment data can be saved for later reuse.", example = "false", readOnly = true)
    public boolean isSaveAllowed()
    {
        return saveAllowed;
    }

    /**
     * Whether the entered payment data can be saved for later reuse.
     */
    public void setSaveAllowed(boolean saveAllowed)
    {
        this.saveAllowed = saveAllowed;
    }

    /**
     * Whether the payment method can be used in the current context.
     */
    @ApiModelProperty(value = "Whether the payment method can be used in the current context.", allowableValues = "Applicable,Restricted", readOnly = true)
    public String getApplicability()
    {
        return applicability;
    }

    /**
     * Whether the payment method can be used in the current context.
     */
    public void setApplicability(String applicability)
    {
        this.applicability = applicability;
    }

    /**
     * The IDs of all payment instruments stored for this payment method in the current context.
     */
    @ApiModelProperty(value = "The IDs of all payment instruments stored for this payment method in the current context.", readOnly = true)
    public Collection<String> getPaymentInstruments()
    {
        return paymentInstruments;
    }

    /**
     * The IDs of all payment instruments stored for this payment method in the current context.
     */
    public void setPaymentInstruments(Collection<String> paymentInstruments)
    {
        this.paymentInstruments = paymentInstruments;
    }

    public String getBasketID()
    {
        return basketID;
    }

    public void setBasketID(String basketID)
    {
        this.basketID = basketID;
    }
}
