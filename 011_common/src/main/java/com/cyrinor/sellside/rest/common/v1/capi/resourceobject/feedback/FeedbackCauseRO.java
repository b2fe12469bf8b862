/*
 * Holds one feedback item for JSON and Swagger: a code, a message, string parameters and pointer
 * strings. Jackson builds it through the two-argument constructor, where both properties are
 * required. NON_EMPTY leaves empty maps and collections out of the output, and properties are
 * written alphabetically. The getters hand out copies, so content changes only through the add
 * methods, which reject nulls.
 */
package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@ApiModel(value = "FeedbackCauseRO.v1", description = "A representation for the common feedback informations.")
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public class FeedbackCauseRO
{
	private String code;
	private String message;
	private Map<String, String> parameters;
	private Collection<String> pointers;

	/**
	 * Leaves code and message null; only the collections are ready.
	 */
	public FeedbackCauseRO() {
		this.parameters = new HashMap<>();
		this.pointers = new ArrayList<>();
	}

    @JsonCreator
	public FeedbackCauseRO(@JsonProperty(value = "code", required = true) final String code,
			@JsonProperty(value = "message", required = true) final String message) {
        // A null code or message throws NullPointerException.
        this.code = Objects.requireNonNull(code);
        this.message = Objects.requireNonNull(message);

		this.parameters = new HashMap<>();
		this.pointers = new ArrayList<>();
	}

	@ApiModelProperty(value = "An unique identifier for this particular occurrence of the problem (may be used for localization on client-side).",
        required = true,
        example = "invoiceToAddress.address.postalcode.invalid")
    public String getCode(){
        return code;
    }

    @ApiModelProperty(value = "A human readable message in request's locale (server falls back to lead locale if requested local is not supported).",
        required = true,
        example = "The specified postal code is invalid. Valid values are numbers 10000 to 99999.")
	public String getMessage() {
        return message;
    }
    
    @ApiModelProperty(value = "A collection of JSON pointers [RFC6901] to the associated entities.")
    public Collection<String> getPointers() {
    	// Returns a copy, so adding to the result does not change this object.
    	return new ArrayList<>(pointers);
    }
    
    public void setPointers(final Collection<String> pointers)
    {
    	// Keeps the given collection itself rather than a copy, so later addPointer calls write
    	// into it; a null argument makes them throw.
    	this.pointers = pointers;
    }
    
    public void addPointer(final String pointer)
    {
    	pointers.add(Objects.requireNonNull(pointer));
    }

    public void addPointers(final Collection<String> pointers)
    {
    	Objects.requireNonNull(pointers).forEach(this::addPointer);
    }
    
    @ApiModelProperty(value = "A map of several parameters that are used to assemble the message.", dataType = "List["
    		+ "com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackParameterRO]")		
    public Map<String, String> getParameters() {
        // Returns a copy of the map; use addParameter to change it.
        return new HashMap<>(parameters);
	}

    public void addParameter(final String key, final String value)
    {
    	// A repeated key replaces the earlier value; a null key or value throws
    	// NullPointerException.
    	parameters.put(Objects.requireNonNull(key), Objects.requireNonNull(value));
    }
    
    public void addParameters(final Map<String, String> parameters)
    {
    	Objects.requireNonNull(parameters).forEach(this::addParameter);
    }
}
