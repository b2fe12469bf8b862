/*
 * Holds one immutable key/value pair for assembling a feedback message; both values are fixed in
 * the constructor and only read afterwards through the getters.
 */
package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A key/value parameter that is used to assemble a feedback message.
 */
@ApiModel(value = "FeedbackParameterRO.v1", description = "A parameter of a feedback message.")
public class FeedbackParameterRO
{
    private final String key;
    private final String value;

    /**
     * Neither argument is checked for null; a null key or value is returned as is by its getter.
     */
    public FeedbackParameterRO(final String key, final String value)
    {
        this.key = key;
        this.value = value;
    }

    @ApiModelProperty(value = "The name of the parameter.")
    public String getKey()
    {
        return key;
    }

    @ApiModelProperty(value = "The value of the parameter.")
    public String getValue()
    {
        return value;
    }
}
