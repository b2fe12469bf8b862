/*
 * Supplies the date used for price calculation. When the current application's preview context has
 * a preview date selected, that date is used; otherwise the current system time is used. The
 * lookup goes from the current app context to the ApplicationBO, then its preview extension, the
 * preview context, the date attribute and finally its selected value. A missing link anywhere
 * yields null, which both public methods read as "no preview date". The lookup is repeated on
 * every call, and apart from the constant attribute ID no state is kept.
 */
package com.cyrinor.sellside.preview.internal;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeSet;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.component.pricing.capi.configuration.PriceCalculationOnlineDateConfiguration;
import com.cyrinor.sellside.preview.capi.ApplicationBOPreviewExtension;

import java.util.Date;

import javax.inject.Singleton;

/**
 * Implementation of the <code>PriceCalculationOnlineDateConfiguration</code> interface for Online Date preview resolver.
 */
@Singleton
public class PriceCalculationOnlineDatePreviewConfigurationImpl implements PriceCalculationOnlineDateConfiguration
{
    /**
     * ID of the preview date attribute.
     */
    protected static final String DATE_ID = PreviewConfigurationAttributeSet.PreviewDate.getID();

    /**
     * Returns null, after logging an error, when the current app context holds no ApplicationBO
     * under "CurrentApplicationBO"; callers must handle a null extension.
     */
    private ApplicationBOPreviewExtension getPreviewExtension()
    {
        ApplicationBOPreviewExtension extension = null;

        AppContext appContext = AppContextUtil.getCurrentAppContext();
        ApplicationBO applicationBO = (ApplicationBO) appContext.getVariable("CurrentApplicationBO");

        if (applicationBO == null)
        {
            Logger.error(this, "ApplicationBO not available.");
        }
        else
        {
            extension = (ApplicationBOPreviewExtension) applicationBO.getExtension(ApplicationBOPreviewExtension.class);
        }
        return extension;
    }

    /**
     * Returns null when there is no preview extension, so callers further up see "no preview
     * context" rather than an exception.
     */
    private PreviewContextBO getPreviewContextBO()
    {
        ApplicationBOPreviewExtension appBOExtension = getPreviewExtension();
        if (appBOExtension != null)
        {
            return getPreviewExtension().getPreviewContextBO();
        }
        return null;
    }

    /**
     * The type parameter is bound only by the caller's assignment, so the attribute registered
     * under attributeID is assumed to hold values of that type.
     */
    private <T> PreviewConfigurationAttribute<T> getPreviewConfigurationAttribute(String attributeID)
    {
        PreviewContextBO previewCtx = getPreviewContextBO();

        if (previewCtx == null)
        {
            return null;
        }

        return previewCtx.getPreviewConfigurationAttribute(attributeID);
    }

    /**
     * Gets the current preview date or current date if no preview is active.
     * 
     */
    public Date getPriceCalculationOnlineDateConfigurationValue()
    {
        // Example: with no preview active, cfgDate is null and the result is the current time;
        // with a preview date selected, that date is returned unchanged.
        Date cfgDate = getCfgDateAttrSelectedValue();

        return cfgDate != null ? cfgDate : new Date();
    }

    /**
     * Determines whether the Preview Date is active
     * 
     */
    public boolean isPriceCalculationOnlineDateConfigurationActive()
    {
        // Uses the same null test that decides the fallback above, so "active" means exactly that
        // the value getter returns the preview date and not the current time.
        return getCfgDateAttrSelectedValue() != null;
    }

    /**
     * Gets the selected value for the date attribute.
     * 
     */
    private Date getCfgDateAttrSelectedValue()
    {
        // Null at any step (no context, no date attribute, no selected value) ends in the null
        // return below.
        PreviewConfigurationAttribute<Date> cfgDateAttr = getPreviewConfigurationAttribute(DATE_ID);
        if (cfgDateAttr != null)
        {
            PreviewConfigurationAttributeValue cfgDateAttrSelectedValue = cfgDateAttr.getSelectedValue();
            if (cfgDateAttrSelectedValue != null)
            {
                return cfgDateAttrSelectedValue.getValueObject();
            }
        }

        return null;
    }

}
