/*
 * Builds a web form with one input field per preview configuration attribute of an application,
 * for use as a configuration panel. execute gets the application's preview extension and from it
 * the preview context, whose attributes go with the application's site and app to createWebForm.
 * That method looks up a form definition for each attribute by its ID and wraps the first
 * parameter of each found definition in a PreviewFormParameter bound to the form. The form then
 * gets the current time zone when the application context provides one, and it is stored under
 * "PreviewWebform".
 */
package com.cyrinor.sellside.preview.pipelet;

import com.google.common.base.Joiner;
import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.i18n.TimeZoneProvider;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormLoadingException;
import com.cyrinor.beehive.core.capi.webform.FormMgr;
import com.cyrinor.beehive.emf.webform.FormDefinition;
import com.cyrinor.beehive.emf.webform.FormParameterDefinition;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.capi.ApplicationBOPreviewExtension;
import com.cyrinor.sellside.preview.capi.webform.PreviewFormParameter;

import java.util.Collection;
import java.util.Iterator;

/**
 *         This pipelet creates a configuration panel with input fields for all preview parameters of the given
 *         application.
 */
public class CreateConfigurationPanelWebform extends Pipelet
{
    /**
     * The same string as the output key, but used here as the form's own ID.
     */
    private static final String FORM_ID = "PreviewWebform";
    /**
     * The created {@link Form} object.
     */
    public static final String DN_PREVIEW_WEBFORM = "PreviewWebform";
    /**
     * Input: {@link LocaleInformation}
     */
    public static final String DN_LOCALE = "Locale";
    /**
     * Input: {@link ApplicationBO}
     */
    public static final String DN_APPLICATION_BO = "ApplicationBO";
    public static final String CN_SET_VALUES = "SetValues";

    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        ApplicationBO applicationBO = (ApplicationBO)dict.getRequired(DN_APPLICATION_BO);
        LocaleInformation locale = (LocaleInformation)dict.getRequired(DN_LOCALE);

        ApplicationBOPreviewExtension abope = (ApplicationBOPreviewExtension)applicationBO.getExtension(ApplicationBOPreviewExtension.class);
        if(abope == null)
        {
            Logger.warn(this, "ApplicationBOPreviewExtension of '{}' is null", applicationBO.getDisplayName());
            // A missing preview extension ends on the error exit, whereas a missing preview
            // context below throws an exception.
            return PIPELET_ERROR;
        }
        
        Domain currentSite = applicationBO.getSite();
        App currentApp = applicationBO.getApp();
        PreviewContextBO previewContext = abope.getPreviewContextBO();
        
        if(previewContext == null)
        {
            throw new PipeletExecutionException("PreviewContextBO for ApplicationBO '" + applicationBO.getDisplayName() + "' is null");
        }
        
        // The order of fields in the form follows the iteration order of this collection.
        Collection<? extends PreviewConfigurationAttribute<?>> attributes = previewContext.getPreviewConfigurationAttributes();
        
        Form previewPanelWebform = createWebForm(currentSite, currentApp, locale, attributes);
        
        // The provider is read from the application's context variables; without one, this pipelet
        // sets no time zone on the form.
        TimeZoneProvider tzp  =  (TimeZoneProvider) applicationBO.getContext().getVariable("CurrentTimeZoneProvider");
        if (tzp != null)
        {
            previewPanelWebform.setTimeZone(tzp.getCurrentTimeZone());
        }
        
        dict.put(DN_PREVIEW_WEBFORM, previewPanelWebform);
        return PIPELET_NEXT;
    }

    private Form createWebForm(final Domain site, final App app,final LocaleInformation locale, final Collection<? extends PreviewConfigurationAttribute<?>> attributes)
    {
        final Form previewPanelWebform = new Form(FORM_ID, locale);
        
        for(PreviewConfigurationAttribute<?> attribute : attributes)
        {
            String attributeID = attribute.getID();
            // Fetched inside the loop, once per attribute.
            FormMgr formMgr = (FormMgr)NamingMgr.getManager(FormMgr.class);
            
            FormDefinition formDef = null;
            try
            {
                // The attribute ID is passed as both name arguments; the debug message below shows
                // the combined name as ID-ID, e.g. attribute "Date" gives "Date-Date".
                formDef = formMgr.getFormDefinition(site, 
                                                    attributeID, 
                                                    attributeID);
            }
            catch(FormLoadingException re)
            {
                String formDefName = Joiner.on('-').join(attributeID, attributeID);
                // An attribute without a form definition gets no field and does not stop the rest
                // of the form from being built.
                Logger.debug(this, "Ingnoring preview attribute '{}' because no form definition has been found named '{}'", attributeID, formDefName);
            }
            if(formDef != null)
            {
                // only the first parameter of the form definition is used
                final Iterator iterator = formDef.getParameters().iterator();
                if(iterator.hasNext())
                {
                    final FormParameterDefinition formParamDef = (FormParameterDefinition)iterator.next();
                    // The new object is not kept in a variable, so the form reference handed to
                    // its constructor is the only link to the form. Name and optional flag come
                    // from the form parameter definition, and the value side from the preview
                    // attribute.
                    new PreviewFormParameter(previewPanelWebform, formParamDef, formParamDef.getName(),
                                    formParamDef.isOptional(), attribute);
                }
            }
        }
        return previewPanelWebform;
    }

}
