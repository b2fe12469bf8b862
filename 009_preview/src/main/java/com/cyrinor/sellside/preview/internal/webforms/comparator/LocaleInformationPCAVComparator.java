package com.cyrinor.sellside.preview.internal.webforms.comparator;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;

import java.util.Comparator;

public class LocaleInformationPCAVComparator
        implements Comparator<PreviewConfigurationAttributeValue>
{

    private LocaleInformation forLocale;

    /**
     * Constructs a new locale information PCAV comparator with Request.getCurrent().getLocale() as locale
     */
    public LocaleInformationPCAVComparator()
    {
        this(Request.getCurrent().getLocale());
    }

    /**
     * Constructs a new locale information PCAV comparator for the given locale
     *
     * @param forLocale The locale information
     */
    public LocaleInformationPCAVComparator(LocaleInformation forLocale)
    {
        this.forLocale = forLocale;
    }

    @Override
    public int compare(PreviewConfigurationAttributeValue value1, PreviewConfigurationAttributeValue value2)
    {
        if (value1.equals(value2))
        {
            return 0;
        }
        else
        {
            LocaleInformation c1 = value1.getValueObject(LocaleInformation.class);
            LocaleInformation c2 = value2.getValueObject(LocaleInformation.class);
            return c1.getDisplayName(forLocale).compareTo(c2.getDisplayName(forLocale));
        }
    }

}
