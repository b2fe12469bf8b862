/*
 * Represents a top-level feedback: an optional status, one primary FeedbackCauseRO and a list of
 * further causes. @JsonUnwrapped writes the primary cause's properties into the same JSON object
 * as status and causes instead of nesting them. Every constructor reaches the no-argument one
 * through this(...), so the causes list always exists.
 */
package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonUnwrapped;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

@ApiModel(value = "FeedbackRO.v1", description = "An error or information representation regarding the current request.")
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder(alphabetic = true)
public class FeedbackRO
{
    private String status;
    private FeedbackCauseRO feedbackData;
    private Collection<FeedbackCauseRO> causes;

    @JsonCreator
	public FeedbackRO() {
		this.causes = new ArrayList<>();
	}

    /**
     * Package-private and does not check feedbackData, so it may be null.
     */
    FeedbackRO(final FeedbackCauseRO feedbackData) {
    	this();
        this.feedbackData = feedbackData;
	}

    FeedbackRO(final String status, final FeedbackCauseRO feedbackData) {
        this(feedbackData);
        this.status = status;
	}
	
    public FeedbackRO(final String code, final String message) {
    	// The public constructors make a new FeedbackCauseRO, so a null code or message throws
    	// NullPointerException.
    	this(new FeedbackCauseRO(code, message));
    }

    public FeedbackRO(final String status, final String code, final String message) {
    	this(code, message);
        this.status = status;
    }

    @JsonUnwrapped
    public FeedbackCauseRO getFeedbackData() {
    	return feedbackData;
	}

    @ApiModelProperty(value = "The HTTP status code, that is applicable to this problem.",
        example = "400")
    public String getStatus(){
        return status;
    }

    public void setStatus(final String status)
    {
    	this.status = status;
    }

	@ApiModelProperty(value = "A collection of errors/infos that caused this feedback.")
	public Collection<FeedbackCauseRO> getCauses() {
		// Returns a copy; add causes through addCause or addCauses.
		return new ArrayList<>(causes);
	}

	public void addCause(final FeedbackCauseRO cause) {
		// Null causes throw NullPointerException, including nulls inside a collection passed to
		// addCauses.
		causes.add(Objects.requireNonNull(cause));
	}

	public void addCauses(final Collection<FeedbackCauseRO> causes) {
		Objects.requireNonNull(causes).forEach(this::addCause);
	}    
}
