/*
 * Collects a top-level status plus code, message, parameters and pointers, along with any number
 * of finished causes, and turns them into a FeedbackRO. On build() the code, message, parameters
 * and pointers go to a FeedbackCauseBuilder taken from the injected provider. That builder
 * produces the primary cause data, including any localized message, which is wrapped with the
 * status. The collected causes are attached afterwards. The builder keeps its lists between calls,
 * so adding more and calling build() again includes everything added so far.
 */
package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback;

import com.google.common.annotations.VisibleForTesting;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.ws.rs.core.Response;

/**
 * Builder for FeedbackRO instances.
 */
public class FeedbackBuilder
{
	/**
	 * Only read in build(), so each build() asks the provider for a cause builder.
	 */
	private final Provider<FeedbackCauseBuilder> feedbackCauseBuilderProvider;
	
    private String status;
    private String code;
    private String message;
    private Collection<FeedbackCauseRO> causes;
    private List<FeedbackParameterRO> parameters;
    private Collection<String> pointers;

    @Inject
    FeedbackBuilder(Provider<FeedbackCauseBuilder> feedbackCauseBuilderProvider){
    	this.feedbackCauseBuilderProvider = feedbackCauseBuilderProvider;
    	this.causes = new ArrayList<>();
    	this.parameters = new ArrayList<>();
    	this.pointers = new ArrayList<>();
    }

    public FeedbackBuilder withStatus(String status){
        this.status = status;
        return this;
    }

    public FeedbackBuilder withStatus(Response.StatusType status){
        // Stores the numeric code as text, so a status with code 404 becomes "404".
        this.status = Integer.toString(status.getStatusCode());
        return this;
    }

    public FeedbackBuilder withCode(String code){
        this.code = code;
        return this;
    }
    
    public FeedbackBuilder withMessage(String message){
        this.message = message;
        return this;
    }
    
    public FeedbackBuilder withCause(FeedbackCauseRO cause){
        causes.add(cause);
        return this;
    }
    
    public FeedbackBuilder withCauses(Collection<FeedbackCauseRO> causes){
    	// A null collection throws NullPointerException here; null elements are accepted now but
    	// make FeedbackRO.addCause throw during build().
    	Objects.requireNonNull(causes).forEach(this::withCause);
        
        return this;
    }
    
    public FeedbackBuilder withParameter(String key, String value){
        parameters.add(new FeedbackParameterRO(key, value));
        return this;
    }
    
    public FeedbackBuilder withParameter(FeedbackParameterRO parameter){
    	// Copies key and value into a new FeedbackParameterRO through the two-argument overload
    	// instead of keeping the given instance.
    	Objects.requireNonNull(parameter);
    	return withParameter(parameter.getKey(), parameter.getValue());
    }

    public FeedbackBuilder withParameters(Collection<FeedbackParameterRO> parameters) {
    	Objects.requireNonNull(parameters).forEach(this::withParameter);
		return this;
	}

    public FeedbackBuilder withPointer(String pointer){
        pointers.add(pointer);
        return this;
    }

    public FeedbackBuilder withPointers(Collection<String> pointers) {
    	Objects.requireNonNull(pointers).forEach(this::withPointer);
        return this;
    }
    
    public FeedbackRO build(){
    	// A null message together with a non-null code is replaced by localized text inside the
    	// cause builder; a null code makes FeedbackCauseRO throw NullPointerException.
    	final FeedbackRO feedbackRO = new FeedbackRO(status, feedbackCauseBuilderProvider.get().withCode(code)
        		.withMessage(message)
        		.withParameters(parameters)
        		.withPointers(pointers)
        		.build());
    	// Causes are added only after the FeedbackRO exists, because they are not part of the
    	// primary cause data.
    	feedbackRO.addCauses(causes);
    	return feedbackRO;
    }
    
    @VisibleForTesting
    List<FeedbackParameterRO> getParameters() {
    	return parameters;
    }
    
    @VisibleForTesting
    Collection<String> getPointers() {
    	return pointers;
    }
}
