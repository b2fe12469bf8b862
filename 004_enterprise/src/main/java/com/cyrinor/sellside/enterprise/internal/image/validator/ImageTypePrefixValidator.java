package com.cyrinor.sellside.enterprise.internal.image.validator;

import com.cyrinor.beehive.core.capi.webform.Validator;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;

import java.util.regex.Pattern;

public class ImageTypePrefixValidator implements Validator
{         
    private static final String SOURCE_TYPE = "SourceType";
    private static final Pattern PREFIX_PATTERN = Pattern.compile("\\w+(-\\w+)?:/");    
    private static final String SOURCE_TYPE_INTERNAL = "Internal";
    
    
    /**
     * Validate according to the following rules:
     * - if Source Type is not set, fail
     * - if Source Type is Internal, the prefix must match the pattern "\\w+(-\\w+)?:/"
     * - any other Source Type succeeds
     * @return SUCCESS if prefix is valid, otherwise FAILED
     */
	@Override
	public ValidationResult validate(ValidatorContext context) 
	{		    	    
	    Object SourceType =  context.getForm().getParameter(SOURCE_TYPE).getValue();
	    if (SourceType != null) 
	    {	    
	    	if (SOURCE_TYPE_INTERNAL.equalsIgnoreCase(SourceType.toString())) 
	    	{
	    		Object prefix =  context.getTarget().getValue();
	    		if (prefix != null && PREFIX_PATTERN.matcher(prefix.toString()).matches()) 
	    		{
	    			return ValidationResult.SUCCESS;
	    		} 
	    		return ValidationResult.FAILED;	    		
	    	}	    	
	    	return ValidationResult.SUCCESS;
	    }
	    return ValidationResult.FAILED;	    
	}
}
