package com.cyrinor.sellside.enterprise.internal.pagelet.configurationparameters;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.webform.Context;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.FormatterContext;
import com.cyrinor.beehive.core.capi.webform.FormatterMethods;
import com.cyrinor.beehive.core.capi.webform.ValidationMethods;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterType;
import com.cyrinor.component.pmc.capi.definition.pagelet.ParameterValueHandler;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.sellside.pmc.capi.PageletModelUtils;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;

import java.util.Collection;
import java.util.LinkedList;

/**
 * {@link FormParameterValueHandler} is a container class for validators and formatters, which work with web form params
 * that contain a value of a particular configuration parameter type. <br/>
 * Important:<br/>
 * The form parameter needs an option <i>referencedType</i>, which specifies the exact identifier of the configuration
 * parameter in the pagelet model (e.g. <i>MyPagelet.Main.myDateTime</i>). This option is used by this class in order to
 * resolve the parameter value handler for validators and formatter.
 */

public class FormParameterValueHandler {
	/*
	 * Resolves the value handler of the configuration parameter type referenced by the "referencedType" option
	 */
	private static ParameterValueHandler<? super Object> resolveValueHandler(Context context) {
		ApplicationBO applicationBO = (ApplicationBO) AppContextUtil.getCurrentAppContext().getVariable("CurrentApplicationBO");
		PageletModelRepository pageletModelRepository = applicationBO.getExtension(ApplicationBOPageletModelRepository.class);
		
		String refType = (String) context.getParams().get("referencedType");
		ConfigurationParameterType paramType = PageletModelUtils.INSTANCE.getConfigurationParameterType(refType, pageletModelRepository);
		if (paramType == null)
		{
			String s = String.format("The string '%s' cannot be resolved to a configuration parameter type instance", refType);
		    throw new IllegalArgumentException(s);
		}

		return paramType.getParameterValueHandler();
	}
	
	/**
	 * The class Validator checks if an entered value within an input form field is valid. This is done through
	 * the given parameter value handler.
	 */
	public static class Validator implements com.cyrinor.beehive.core.capi.webform.Validator {
		@Override
		public ValidationResult validate(ValidatorContext context) {
			FormParameter formParam = (FormParameter) context.getTarget();
			Object o = context.getTarget().getValue();
						
			ParameterValueHandler<? super Object> valueHandler = resolveValueHandler(context);

			if (ValidationMethods.isValueMissing(o)) {
				return ValidationResult.SUCCESS;
			} else if (o instanceof Collection) {
				LinkedList<Object> listValue = new LinkedList<Object>();
				for (String s : (Collection<String>) o) {
					Object value = valueHandler.getDeserialized(s);
					
					ValidationResult result = validateSingleValue(value, context);
					switch (result) {
					case SUCCESS:
						listValue.add(value);
						break;
					default:
						return result;
					}
				}
				formParam.setValue(listValue);
				return ValidationResult.SUCCESS;

			}
			else if (valueHandler.getConfigurationParameterValueType().isInstance(o))
			{
				return ValidationResult.SUCCESS;
			}
			else if (o instanceof String) // o is probably a string serialization
			{
				Object deserialized = valueHandler.getDeserialized((String) o);

				ValidationResult result = validateSingleValue(deserialized, context);
				switch (result) {
				case SUCCESS:
					formParam.setValue(deserialized);
					return result;
				default:
					break;
				}
			}
			if (ValidationMethods.stopOnFailure(context)) {
				return ValidationResult.FAILED;
			} else {
				return ValidationResult.FAILED_CONTINUE;
			}

		}

		private ValidationResult validateSingleValue(Object deserialized, ValidatorContext context) {
			if (deserialized != null) {
				return ValidationResult.SUCCESS;
			}

			else if (ValidationMethods.stopOnFailure(context)) {
				return ValidationResult.FAILED;
			} else {
				return ValidationResult.FAILED_CONTINUE;
			}
		}
	}

	public static class Formatter implements com.cyrinor.beehive.core.capi.webform.Formatter {
		// Formats a value of a parameter the way the configuration parameter model holds the value
		@Override
		public String format(FormatterContext context)
		{
			String ret = "";
			Object value = context.getTarget().getValue();
			
			 ParameterValueHandler<? super Object> valueHandler = resolveValueHandler(context);
 
			 if ( valueHandler != null && valueHandler.getConfigurationParameterValueType().isInstance(value) )
			 {
				ret = (String)valueHandler.getSerialized(value);
			 }
			 else
			 {
				// Fall back to string
				ret = new FormatterMethods.StringFormatter().format(context);
			 }

			return ret;
		}

	}

}
