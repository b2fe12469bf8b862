/*
 * Defines a ContainerRO over Class<?>, written with NON_EMPTY inclusion and alphabetical
 * properties, and the FeedbackType values that tell an error from an info.
 */
package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.ContainerRO;

import io.swagger.annotations.ApiModel;

@SuppressWarnings("javadoc")
@ApiModel("FeedbackCtnrRO.v1")
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public class FeedbackCtnrRO extends ContainerRO<Class<?>>
{
	public enum FeedbackType 
	{
		Error, Info
	}
}
