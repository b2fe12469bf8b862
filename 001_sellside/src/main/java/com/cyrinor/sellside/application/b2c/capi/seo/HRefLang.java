package com.cyrinor.sellside.application.b2c.capi.seo;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

public class HRefLang
{
    private LocaleInformation localeInformation;
    private String            link;

    /**
     * @return the localeInformation
     */
    public LocaleInformation getLocaleInformation()
    {
        return localeInformation;
    }

    /**
     * @return the link
     */
    public String getLink()
    {
        return link;
    }

    /**
     * @param aLocaleInformation
     *            the locale information
     * @param aLink
     *            the link
     */
    public HRefLang(LocaleInformation aLocaleInformation, String aLink)
    {
        localeInformation = aLocaleInformation;
        link = aLink;
    }
}
