// Stand-in for the host platform's storefront request: what the host knows about the request being served. The
// request of the current thread is set by the host (or a test) with setCurrent.
package com.cyrinor.beehive.core.capi.request;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.security.CrossSiteRequestForgeryGuard;

public abstract class Request
{
    private static final ThreadLocal<Request> CURRENT = new ThreadLocal<>();

    public static Request getCurrent()
    {
        return CURRENT.get();
    }

    /**
     * Sets the request of the current thread, as the host does when it starts serving a request.
     */
    public static void setCurrent(Request request)
    {
        CURRENT.set(request);
    }

    public abstract Session getSession();

    public abstract void setSession(Session session);

    public abstract ServletRequest getServletRequest();

    public abstract ServletResponse getServletResponse();

    public abstract Object getObject(String key);

    public abstract void putObject(String key, Object value);

    public abstract void putValueToNamespace(String namespace, String key, Object value);

    public abstract PipelineDictionary getPipelineDictionary();

    public abstract void setPipelineDictionary(PipelineDictionary dictionary);

    public abstract LocaleInformation getLocale();

    public abstract void setLocale(LocaleInformation locale);

    public abstract boolean isFallbackLocale();

    public abstract Currency getCurrency();

    public abstract void setCurrency(Currency currency);

    public abstract String getCurrencyCode();

    public abstract void setCurrencyCode(String currencyCode);

    public abstract boolean isFallbackCurrency();

    public abstract Application getExecutionApplication();

    public abstract void setExecutionApplication(Application application);

    public abstract void setRequestApplication(Application application);

    public abstract Domain getExecutionSite();

    public abstract Domain getChannelSite();

    public abstract void setChannelSite(Domain site);

    public abstract String getAppUrlIdentifier();

    public abstract void setAppUrlIdentifier(String appUrlIdentifier);

    public abstract String getTemplateDirectory();

    public abstract void setTemplateDirectory(String templateDirectory);

    public abstract boolean isTopLevelRequest();

    public abstract CrossSiteRequestForgeryGuard getCSRFGuard();
}
