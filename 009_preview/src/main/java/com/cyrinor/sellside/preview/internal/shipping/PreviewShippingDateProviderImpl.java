/*
 * Supplies the shipping date for preview. When the preview configuration attribute under DATE_ID
 * has a selected value, its date object is returned. Otherwise the call goes to a fallback
 * ShippingDateProvider injected through setFallbackDelegate, which must be set before
 * getShippingDate is used without a preview date.
 */
package com.cyrinor.sellside.preview.internal.shipping;

import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.shipping.capi.shippingdataprovider.ShippingDateProvider;
import com.cyrinor.sellside.preview.internal.AbstractConfigurationProvider;

import java.util.Date;

public class PreviewShippingDateProviderImpl extends AbstractConfigurationProvider
                                             implements ShippingDateProvider
{
    /**
     * Consulted only when no preview date is selected, so preview always takes precedence over it.
     */
    private ShippingDateProvider fallbackDelegate;

    protected ShippingDateProvider getFallbackDelegate()
    {
        return fallbackDelegate;
    }

    public void setFallbackDelegate(ShippingDateProvider aFallbackDelegate)
    {
        fallbackDelegate = aFallbackDelegate;
    }

    /**
     * @return The shipping date if one is given by preview, otherwise the date of the fallback delegate
     */
    @Override
    public Date getShippingDate()
    {
        Date shippingDate = null;
        // The preview branch never calls the delegate, even if the selected value yields no date
        // object.
        if (isShippingDateActive())
        {
            PreviewConfigurationAttribute<Date> cfgDate = getPreviewConfigurationAttribute(DATE_ID);
            if (cfgDate.getSelectedValue() != null)
            {
                shippingDate = cfgDate.getSelectedValue().getValueObject();
            }
        }
        else
        {
            shippingDate = fallbackDelegate.getShippingDate();
        }
        return shippingDate;
    }

    /**
     * True only when the attribute exists and has a selected value. A missing attribute counts as
     * inactive instead of causing a NullPointerException.
     */
    private boolean isShippingDateActive()
    {
        boolean active = false;
        if (getPreviewConfigurationAttribute(DATE_ID) != null)
        {
            active = (getPreviewConfigurationAttribute(DATE_ID).getSelectedValue() != null) ? true : false;
        }
        return active;
    }
}
