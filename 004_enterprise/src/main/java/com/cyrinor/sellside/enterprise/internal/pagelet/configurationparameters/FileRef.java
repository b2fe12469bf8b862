package com.cyrinor.sellside.enterprise.internal.pagelet.configurationparameters;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.ValidationMethods;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;
import com.cyrinor.component.foundation.capi.upload.FileUtil;
import com.cyrinor.component.foundation.capi.upload.MVCFile;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.LinkedList;

/**
 * The class holds the validator for file reference form parameters.
 *
 * @see FormParameterValueHandler for validator and formatter methods for other values
 */
public class FileRef
{

    /**
     *  The class Validator checks if an entered value within a file upload form 
     *   field is present by validating path or URL to a file. 
     *   
     *  Supports fields with single values and fields with multiple values.
     */

    public static class Validator implements com.cyrinor.beehive.core.capi.webform.Validator
    {

        @Override
        public com.cyrinor.beehive.core.capi.webform.Validator.ValidationResult validate(ValidatorContext context)
        {
            FormParameter formParam = (FormParameter)context.getTarget();

            Object value = formParam.getValue();
            
            LocaleInformation localeInfo = ValidationMethods.getLocaleInformation(context.getTarget());

            if (ValidationMethods.isValueMissing(value))
            {
                return ValidationResult.SUCCESS;
            }
            else if(value instanceof Collection)
            {
                LinkedList<String> listValue = new LinkedList<String>();
                for(String s : (Collection<String>)value)
                {
                	MVCFile file = FileUtil.getFile(s, localeInfo);
                	
                    ValidationResult result = validateSingleValue(file, context);
                    switch(result)
                    {
                        case SUCCESS : listValue.add(s);
                        	break;
                        default: return result;
                    }
                }
                formParam.setValue(listValue);
                return ValidationResult.SUCCESS;

            }
            else if (value instanceof String)
            {
            	try{
	            	// first check if 'value' is a valid URL. If so, there is no validation.
	            	new URL((String)value);
            	}catch(MalformedURLException e){
            		// only validate if (value) is not a valid url.
            		MVCFile file = FileUtil.getFile((String)value, localeInfo);
            		
            		ValidationResult result = validateSingleValue(file, context);
                    switch(result)
                    {
                        case SUCCESS : break;
                        default: return result;
                    }
            	}
            }
            else if (ValidationMethods.stopOnFailure(context))
            {
                return ValidationResult.FAILED;
            }
            else
            {
                return ValidationResult.FAILED_CONTINUE;
            }
            return ValidationResult.SUCCESS;

        }
        
        /**
         * validate if a given MVCFile exists.
         */
        private ValidationResult validateSingleValue(MVCFile file, ValidatorContext context){
        	if(file.getSize() > 0){
        		return ValidationResult.SUCCESS;
        	}
            else if (ValidationMethods.stopOnFailure(context))
            {
                return ValidationResult.FAILED;
            }
            else
            {
                return ValidationResult.FAILED_CONTINUE;
            }
        }

    }
}
