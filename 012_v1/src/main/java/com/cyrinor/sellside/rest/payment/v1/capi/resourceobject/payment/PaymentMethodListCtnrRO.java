package com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.ContainerRO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Collection;
import java.util.Map;

/**
 * Object representation of a list of configured payment methods and their respective configuration.
 */

@ApiModel( value = "PaymentMethodListCtnrRO.v1")
@JsonInclude( value = JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder( alphabetic = true)
public class PaymentMethodListCtnrRO extends ContainerRO<Collection<PaymentMethodRO>>
{
    /**
     * Return optionally included related data objects based on the <code>include</code> query parameter.
     */
    @Override
    @ApiModelProperty( value = "Optionally included related data objects. Included via \"include\" query parameter.",
                       readOnly = true,
                       dataType = "com.cyrinor.sellside.rest.payment.v1.capi.resourceobject.payment.PaymentMethodROIncludeDefinition"
    )
    public Map<String, ?> getIncluded()
    {
        return super.getIncluded();
    }
}
