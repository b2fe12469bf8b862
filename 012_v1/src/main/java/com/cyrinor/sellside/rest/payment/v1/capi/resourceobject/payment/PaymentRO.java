package com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.PriceRO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The object representation of a payment
 */
@ApiModel(value = "PaymentRO.v1", description = "A payment assigned to the basket/order to pay the bill with.")
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public class PaymentRO
{
    public static final String OPEN_TENDER_ID = "open-tender";
    public static final String PAYMENT_INSTRUMENT = "paymentInstrument";
    private String id;
    private String paymentInstrument;
    private String basket;
    private String order;
    private PriceRO baseAmount;
    private PriceRO totalAmount;
    private PriceRO paymentCost;
    
    public PaymentRO()
    {
        // All fields have default values
    }

    /**
     * The ID of the payment. This is either 'open-tender' for open tender payments, or a UUID for limited tender
     * payments.
     */
    @ApiModelProperty(value = "The ID of the payment. This is either 'open-tender' for open tender payments, or a UUID for limited tender payments.", example = "AAFjXFq2QKAEsBiyQABB6G14", readOnly = true)
    public String getId()
    {
        return id;
    }

    /**
     * The ID of the payment. This is either 'open-tender' for open tender payments, or a UUID for limited tender
     * payments.
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * The ID of the payment instrument which identifies the used instrument.
     */
    @ApiModelProperty(value = "The reference to the payment instrument that was selected for this payment.", required = true, example = "c2UKAEsBar8AAAFmxYVBTOiI")
    public String getPaymentInstrument()
    {
        return paymentInstrument;
    }

    /**
     * The ID of the payment instrument which identifies the used instrument.
     */
    public void setPaymentInstrument(String paymentInstrument)
    {
        this.paymentInstrument = paymentInstrument;
    }

    /**
     * The ID of the basket which belongs to the payment.
     */
    @JsonIgnore
    public String getBasket()
    {
        return basket;
    }

    /**
     * The ID of the basket which belongs to the payment.
     */
    public void setBasket(String basket)
    {
        this.basket = basket;
    }

    /**
     * The ID of the order which belongs to the payment.
     */
    @JsonIgnore
    public String getOrder()
    {
        return order;
    }

    /**
     * The ID of the order which belongs to the payment.
     */
    public void setOrder(String order)
    {
        this.order = order;
    }

    /**
     * The amount the payment covers. This can be either the total amount or only a part of it.
     */
    @ApiModelProperty(value = "The amount the payment covers. This can be either the total amount or only a part of it.", readOnly = true)
    public PriceRO getBaseAmount()
    {
        return baseAmount;
    }

    /**
     * The amount the payment covers. This can be either the total amount or only a part of it.
     */
    public void setBaseAmount(PriceRO baseAmount)
    {
        this.baseAmount = baseAmount;
    }

    /**
     * The total amount the payment covers. It is comprised of: base amount, taxes, costs and surcharges.
     */
    @ApiModelProperty(value = "The total amount the payment covers. It is comprised of: base amount, taxes, costs and surcharges.", readOnly = true)
    public PriceRO getTotalAmount()
    {
        return totalAmount;
    }

    /**
     * The total amount the payment covers. It is comprised of: base amount, taxes, costs and surcharges.
     */
    public void setTotalAmount(PriceRO totalAmount)
    {
        this.totalAmount = totalAmount;
    }

    /**
     * The costs arising from applying the payment to the basket.
     */
    @ApiModelProperty(value = "The costs arising from applying the payment to the basket.", readOnly = true)
    public PriceRO getPaymentCost()
    {
        return paymentCost;
    }

    /**
     * The costs arising from applying the payment to the basket.
     */
    public void setPaymentCost(PriceRO paymentCost)
    {
        this.paymentCost = paymentCost;
    }
}
