package com.cyrinor.sellside.enterprise.pipelet.request;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormFieldValue;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameterCtnr;
import com.cyrinor.sellside.enterprise.internal.request.ConfigurationParameterCtnrWebForm;
import com.cyrinor.sellside.enterprise.internal.request.ConfigurationParameterFormParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Pipelet class for validating the web form of a 'ConfigurationParameterCtnr'.
 * 
 * This pipelet gets a 'ConfigurationParameterCtnr' from the pipeline dictionary and tries to load its
 * corresponding ConfigurationParameterCtnrWebForm from the current session. Thereafter, it updates the values
 * from those which were contained into the web request returning the server and validates them.
 * 
 * The named variable names are:
 * 
 * <ul>
 * <li>
 * <b>ConfigurationParameterCtnr</b><br/>
 * is a <i>ConfigurationParameterCtnr</i> for which
 * <ul>
 * <li>a ConfigurationPrameterCtnrWebForm is generated during {@link CreateConfigurationParameterCtnrWebForm}
 * </li>
 * <li>and stored in session</li>
 * </ul>
 * 
 * </li>
 * <li>
 * <b>FormParameters</b><br/>
 * the data content in request which is to be read out during processing of response ({@code HttpServletRequest} possible) of the
 * web form
 * </li>
 * </ul>
 * 
 * Output parameters:
 * <ul>
 * <li>
 * no ouput parameter</li>
 * </ul>
 * 
 * Result states:
 * 
 * <ul>
 * <li>
 * in case of validation errors the result state is PIPELET_ERROR</li>
 * <li> validation errors are logged at debug level.</li>
 * </ul>
 */
public class ValidateConfigurationParameterCtnrWebForm
		extends Pipelet
{

	/**
	 * Constructor
	 */
	public ValidateConfigurationParameterCtnrWebForm()
	{
		super();
	}

	@SuppressWarnings("unchecked")
	@Override
	public int execute(PipelineDictionary dict)
			throws PipeletExecutionException
	{
		ConfigurationParameterCtnr ctnr = (ConfigurationParameterCtnr)dict.get("ConfigurationParameterCtnr");

		if( ctnr == null )
		{
			throw new PipeletExecutionException(
					"Mandatory input parameter 'ConfigurationParameterCtnr' not available in pipeline dictionary.");
		}

		Map<?, ?> formParameterMap = (Map<?, ?>)dict.get("FormParameters");

		if( formParameterMap == null )
		{
			throw new PipeletExecutionException(
					"Mandatory input parameter 'FormParameters' not available in pipeline dictionary.");
		}

		SessionMgr sessionMgr = (SessionMgr)NamingMgr.getInstance().lookupManager("SessionMgr");

		Session session = sessionMgr.getCurrentSession();
		if( session == null )
		{
			Logger.error(this, "Could not find current session!");
			return PIPELET_ERROR;
		}

		String webFormID = "WebForm_" + ctnr.getUUID();
        ConfigurationParameterCtnrWebForm form = (ConfigurationParameterCtnrWebForm)session.getObject(webFormID);

		if( form == null )
		{
			Logger.error(this, "Could not find configuration parameter container web form with id '" + webFormID + "'.");
			return PIPELET_ERROR;
		}

        form.updateOverloadFlags(formParameterMap);

        for( ConfigurationParameterFormParameter formParam : form.getConfigurationParameterFormParameters() )
        {
            if( !formParam.isOverloading() )
            {
                formParam.setValue(formParam.getBaseValue());
                formParam.resetValidationFailed();
                continue;
            }

			if( formParam.getFieldsCount() > 0 )
			{
				for( FormField formField : formParam.getFields() )
				{
					if( formField.getAllValues().size() > 0 )
					{
						String[] values = (String[])formParameterMap.get(form.calculateQualifiedName(formField));

						List<String> valuesList;
						if( values == null )
						{
							valuesList = Collections.emptyList();
						}
						else
						{
							valuesList = Arrays.asList(values);
						}

						for( FormFieldValue value : formField.getFormFieldValues() )
						{
							if( valuesList.contains(value.getValue()) )
							{
								value.setSelected(true);
							}
							else
							{
								value.setSelected(false);
							}
						}
					}
					else
					{
						formField.setValue((String)formParameterMap.get(form.calculateQualifiedName(formField)));
					}

					formField.validate();
				}
			}

			if( java.util.Collection.class.getName().equals(formParam.getType()) )
            {
                List<String> list = null;
				Object value = formParameterMap.get(form.calculateQualifiedName(formParam));

				if( value instanceof Collection )
				{
					List<String> values = (List<String>)value;

					// remove empty and null values
					list = new ArrayList<String>(values != null ? values.size() : 0);
					if( values != null )
					{
						for( String ue : values )
						{
							ue = checkParameterValue(ue);

							if( ue != null )
							{
								list.add(ue);
							}
						}
					}
				}
				else
				{
					if( value instanceof String )
					{
						list = new ArrayList<String>(1);
						list.add((String)value);
					}
					else
					{
						list = Collections.emptyList();
					}
				}
                formParam.setValue(list);   // for collections set the multiple values as ArrayList
            }else{
                String value = (String)formParameterMap.get(form.calculateQualifiedName(formParam));
                value = checkParameterValue(value);
                formParam.setValue(value);
            }

			formParam.validate();
			if( !formParam.isInvalid() )
			{
				// check if the value is of the appropriate type
				formParam.validateValueType();
			}
		}

		form.validate();
        

		form.setSubmitted(true);
		form.resetReadCounter();

		// if validation failed then return PIPELET_ERROR
		if( form.isInvalid() )
		{
            logError(form);
			return PIPELET_ERROR;
		}

		return PIPELET_NEXT;
	}

    /**
     * Helper method to check if the parameter value is valid.
     * 
     * @param value Value to be checked
     * @return null, if the value was null or contained only whitespace, otherwise the value
     */
	private String checkParameterValue(String value)
	{
		if( value == null || value.trim().length() == 0 )
		{
			value = null;
		}
		return value;
	}

	/**
	 * logs all validation errors of the form
	 * 
	 * @param form
	 */
	private void logError(Form form)
	{
		StringBuilder sb = new StringBuilder();

		Iterator<String> errors = form.getErrors();
		while( errors.hasNext() )
		{
			sb.append(errors.next());
		}

		Logger.debug(this, "Error validation of {} with message {}", form.getID(), sb);
	}
}
