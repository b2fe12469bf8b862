package com.cyrinor.sellside.enterprise.pipelet.request;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormMgr;
import com.cyrinor.beehive.emf.webform.FormDefinition;
import com.cyrinor.beehive.emf.webform.FormParameterDefinition;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinitionCtnr;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameterCtnr;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ParameterContainerOverloadingInfo;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ParameterOverloadingInfo;
import com.cyrinor.component.pmc.capi.pagelet.overriding.PageletViewProvider;
import com.cyrinor.sellside.enterprise.internal.request.ConfigurationParameterCtnrWebForm;
import com.cyrinor.sellside.enterprise.internal.request.ConfigurationParameterFormParameter;
import com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition;
import com.cyrinor.sellside.enterprise.internal.uidefinition.loader.UIDefinitionLoader;

import javax.inject.Inject;

/**
 * Pipelet class for creation of a web form for the form editor of the back-office.
 * 
 * This pipelet gets a 'ConfigurationParameterCtnr' from the pipeline dictionary and creates a
 * ConfigurationParameterCtnrWebForm containing ConfigurationParameterFormParameter. The webform is set into
 * session.
 * 
 * The named variable names are:
 * 
 * <ul>
 * <li>
 * <b>ConfigurationParameterCtnr</b><br/>
 * is the source container of configuration parameters for which a web form is created (could also be a pagelet)
 * </li>
 * <li>
 * <b>Locale</b><br/>
 * the language information of the locale for which the request was started
 * </li>
 * <li>
 * <b>Site</b><br/>
 * the site for which the request was started
 * </li>
 * <li>
 * <b>Context</b><br/>
 * the repository multisite context in which the configuration parameter container is defined
 * </li>
 * </ul>
 * 
 * Output parameters;
 * <ul>
 * <li>
 * <b>WebForm</b><br/>
 * is the newly created web form
 * </li>
 * </ul>
 */
public class CreateConfigurationParameterCtnrWebForm
		extends Pipelet
{
	@Inject
	private PageletViewProvider pageletViewProvider;

	/**
	 * Constructor
	 */
	public CreateConfigurationParameterCtnrWebForm()
	{
		super();
	}

	@Override
	public int execute(PipelineDictionary dict)
			throws PipeletExecutionException
	{

		Repository context = (Repository)dict.getRequired("Context");
		ConfigurationParameterCtnr ctnr = (ConfigurationParameterCtnr)dict.getRequired("ConfigurationParameterCtnr");
		LocaleInformation locale = (LocaleInformation)dict.getRequired("Locale");
		Domain site = (Domain)dict.getRequired("Site");

		boolean isPagelet = ctnr instanceof Pagelet;
		ConfigurationParameterCtnr wrapped = isPagelet ? (ConfigurationParameterCtnr)this.pageletViewProvider.wrap((Pagelet)ctnr, context.getDomain()): ctnr;
		Form webform = createWebForm(wrapped, locale, site, context);

		SessionMgr sessionMgr = (SessionMgr)NamingMgr.getInstance().lookupManager("SessionMgr");

		Session session = sessionMgr.getCurrentSession();
		if( session != null )
        {
            session.putObject("WebForm_" + wrapped.getUUID(), webform);
            session.setDictChanged(true);
        }
	    
	    dict.put("WebForm", webform);

		return PIPELET_NEXT;
	}

    private Form createWebForm(ConfigurationParameterCtnr ctnr, LocaleInformation locale, Domain site, Repository context)
			throws PipeletExecutionException
	{
		// create WebForm containing form parameters for each ConfigurationParameterDefinition
		ConfigurationParameterCtnrWebForm webForm = new ConfigurationParameterCtnrWebForm(ctnr.getUUID(), locale);
        ParameterContainerOverloadingInfo overloadingHelper = ctnr.getOverloadingInfo();
		
	    UIDefinitionLoader uiDefinitionLoader = UIDefinitionLoader.INSTANCE;

	    ConfigurationParameterDefinitionCtnr defCtnr = ctnr.getConfigurationParameterDefinitionCtnr();
	    for( ConfigurationParameterDefinition configParamDefinition : defCtnr.getConfigurationParameterDefinitions() )
	    {
	        ConfigurationParameterTypeUIDefinition cptUIdef = uiDefinitionLoader.getConfigurationParameterTypeUIDefinition(configParamDefinition.getTypeReference(),context);
	        
            if( cptUIdef == null  )
	        {
	            continue;
	        }
                
            String webFormRef = cptUIdef.getWebForm();
            
            if( webFormRef == null    )
            {
                throw new  PipeletExecutionException("Missing web form reference in the ui definition for configuration parameter type " + configParamDefinition.getTypeReference());
            }
            
             
            FormMgr formMgr = (FormMgr)NamingMgr.getManager(FormMgr.class);
            
            FormDefinition formDef = formMgr.getFormDefinition(site,webFormRef.split("-", 2)[0], webFormRef.split("-", 2)[1]);
            
            if(formDef == null || formDef.getParameters().size() <= 0)
            {
                throw new  PipeletExecutionException("Could not get or validate web form definition for the web form reference " + webFormRef );
            }
            
            FormParameterDefinition formParamDef = (FormParameterDefinition)formDef.getParameters().get(0);
            ParameterOverloadingInfo overloadingInfo = overloadingHelper.getOverloadingInfo(configParamDefinition.getName(), locale);
 
	        ConfigurationParameterFormParameter.createFormParameter(webForm, configParamDefinition, overloadingInfo, formParamDef);
	    }

		return webForm;
	}

    
}
