// Stand-in for the host platform's localization context: the locale and the application whose texts are meant.
// create() takes both from the current request.
package com.cyrinor.beehive.core.capi.localization.context;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.request.Request;

public final class LocalizationContext
{
    private final LocaleInformation locale;

    private final Application application;

    private LocalizationContext(LocaleInformation locale, Application application)
    {
        this.locale = locale;
        this.application = application;
    }

    /**
     * @return the context of the locale and execution application of the current request
     */
    public static LocalizationContext create()
    {
        Request request = Request.getCurrent();
        return request == null ? new LocalizationContext(null, null)
                        : new LocalizationContext(request.getLocale(), request.getExecutionApplication());
    }

    public static LocalizationContext create(LocaleInformation locale)
    {
        Request request = Request.getCurrent();
        return new LocalizationContext(locale, request == null ? null : request.getExecutionApplication());
    }

    public static LocalizationContext create(Application application)
    {
        Request request = Request.getCurrent();
        return new LocalizationContext(request == null ? null : request.getLocale(), application);
    }

    /**
     * @return the type of the context's application, or null
     */
    public ApplicationType getApplicationType()
    {
        return application == null ? null : application.getApplicationType();
    }

    /**
     * @return the domain of the context's application, in which its texts are kept, or null
     */
    public Domain getLocalizationDomain()
    {
        return application == null ? null : application.getDomain();
    }
}
