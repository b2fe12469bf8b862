/*
 * Builds one FeedbackCauseRO from a code, an optional message, parameters and pointers. When no
 * message is given but a code is, it asks the LocalizationProvider for text under that code in the
 * injected LocalizationContext. The parameter values are passed in insertion order as arguments to
 * that lookup. Parameters are kept as an ordered list so they can be passed positionally. They are
 * turned into a map only for the result object.
 */
package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Builder for FeedbackCauseRO instances.
 */
public class FeedbackCauseBuilder
{
	private final LocalizationProvider localizationProvider;
	private final LocalizationContext localizationContext;

	private String code;
    private String message;
    private List<FeedbackParameterRO> parameters;
    private Collection<String> pointers;

    @Inject
    FeedbackCauseBuilder(LocalizationProvider localizationProvider,
    		LocalizationContext localizationContext){
    	this.localizationProvider = localizationProvider;
    	this.localizationContext = localizationContext;
    	this.parameters = new ArrayList<>();
    	this.pointers = new ArrayList<>();
    }
    
    public FeedbackCauseBuilder withCode(String code){
        this.code = code;
        return this;
    }

    public FeedbackCauseBuilder withMessage(String message){
        this.message = message;
        return this;
    }
    
    public FeedbackCauseBuilder withParameter(String key, String value){
        parameters.add(new FeedbackParameterRO(key, value));
        return this;
    }
    
    public FeedbackCauseBuilder withParameter(FeedbackParameterRO parameter){
    	Objects.requireNonNull(parameter);
    	return withParameter(parameter.getKey(), parameter.getValue());
    }
    
    public FeedbackCauseBuilder withParameters(Collection<FeedbackParameterRO> parameters) {
    	Objects.requireNonNull(parameters).forEach(this::withParameter);
		return this;
	}

    public FeedbackCauseBuilder withPointer(String pointer){
        pointers.add(pointer);
        return this;
    }

    public FeedbackCauseBuilder withPointers(Collection<String> pointers) {
    	Objects.requireNonNull(pointers).forEach(this::withPointer);
        return this;
    }
    
    public FeedbackCauseRO build(){
    	// resolveMessage never returns null, so the non-null check on message in FeedbackCauseRO
    	// cannot fail here.
    	final String localized_message = resolveMessage(code, message, parameters);
        final FeedbackCauseRO feedbackCauseRO = new FeedbackCauseRO(code, localized_message);
        feedbackCauseRO.addParameters(getParametersAsMap(this.parameters));
        feedbackCauseRO.addPointers(this.pointers);
        return feedbackCauseRO;
    }
    

    /**
     * Collectors.toMap throws IllegalStateException on a repeated key, so adding ("min","1") and
     * ("min","2") makes build() fail; a null value throws NullPointerException.
     */
    private static Map<String, String> getParametersAsMap(final List<FeedbackParameterRO> parameters) {
    	return 	parameters.stream()
    	.collect(Collectors.toMap(p -> p.getKey(), p -> p.getValue()));
    }    
    
    /**
     * Values keep the order they were added in, so ("min","10000") then ("max","99999") become the
     * arguments {"10000","99999"}.
     */
    private static Object[] getParameterValues(final List<FeedbackParameterRO> parameters) {
    	return 	parameters.stream()
    			  .map(p -> p.getValue())
    			  .toArray();
    }
    
    private String resolveMessage(final String code, final String message, final List<FeedbackParameterRO> parameters) {
    	Optional<String> localized_message = Optional.empty();
		// Lookup happens only when no explicit message was set; an explicit message is used
		// verbatim and the parameters do not change it.
		if ((message == null) && (code != null)) {
			localized_message = Optional.ofNullable(
					localizationProvider.getText(localizationContext, code, getParameterValues(parameters)));
		}
		// Falls back from the localized text to the explicit message, then to an empty string;
		// with code "x", no message and a null lookup result, the message is "".
		return localized_message.orElse(message != null ? message : "");
	}
}
