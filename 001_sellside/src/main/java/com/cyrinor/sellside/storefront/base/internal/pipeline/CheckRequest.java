/*
 * Pipeline node that hardens and vets each storefront request, then checks that the application
 * and the request's locale and currency are acceptable. It enables the request's CSRF guard and
 * writes the configured response headers before any exit, so rejected requests carry those headers
 * too. It then rejects requests whose parameters look like injected control parameters, seeds the
 * session's URL protocol tokens, and leaves through SiteOffline when the application is not
 * accessible. For a top-level request with a disallowed or fallback locale or currency, it fills
 * Output with a target site, locale, currency and the Default-Start pipeline; otherwise Output is
 * returned without targets.
 */
package com.cyrinor.sellside.storefront.base.internal.pipeline;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.security.CrossSiteRequestForgeryGuard;
import com.cyrinor.beehive.pipeline.capi.annotation.Attribute;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeInput;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeOutput;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.storefront.base.capi.pipeline.ApplicationOfflineCheck;
import com.cyrinor.sellside.storefront.base.capi.pipeline.ResponseHeaderConfigurator;

import java.util.Map;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * Identify site/user/language/currency
 * 
 */
@PipelineNode(
                name = "Check Request",
                attributes = {@Attribute(name = "Group", value = "Prefix")})
public class CheckRequest
{
    @PipelineNodeOutput
    private Output output;

    @PipelineNodeOutput
    private ControlParameterInjected controlParameterInjected;

    @PipelineNodeOutput
    private SiteOffline siteOffline;

    @Inject
    private ResponseHeaderConfigurator responseHeaderConfigurator;

    @Inject
    private WebshopControlParameterInjectionDetector controlParameterInjectionDetector;

    @Inject
    private ApplicationOfflineCheck applicationOfflineCheck;

    @PipelineNodeInput
    public Object execute(Input input)
    {
        final Request currentRequest = input.getCurrentRequest();

        final CrossSiteRequestForgeryGuard csrfGuard = currentRequest.getCSRFGuard();

        // Without a guard the request cannot be protected, so a SecurityException is thrown
        // instead of taking any exit.
        if (csrfGuard == null)
        {
            throw new SecurityException(
                            "CSRF Guard could not be enabled, because no CSRF guard is associated with the current request.");
        }
        else
        {
            csrfGuard.enable();
        }

        for (Map.Entry<String, String> ele : responseHeaderConfigurator.getResponseHeader(currentRequest.getServletRequest())
                        .entrySet())
        {
            // setHeader replaces any value already set under the same name, so the configurator's
            // value is the one sent.
            currentRequest.getServletResponse().setHeader(ele.getKey(), ele.getValue());
        }

        // The detector sees the pipeline name, the start node name and the full parameter map; the
        // ControlParameterInjected exit carries no values.
        if (!controlParameterInjectionDetector.isRequestLegal(input.getCurrentPipelineName(),
                        input.getCurrentStartNodeName(), currentRequest.getServletRequest().getParameterMap()))
        {
            Logger.error(this, "Suspected injection of control parameters in storefront request. Aborting request.");
            return controlParameterInjected;
        }

        // initialize the secure and insecure URL protocol tokens in the session
        final Session currentSession = currentRequest.getSession();
        // Only T_SecureURL is checked, but both tokens are written together, so they are set once
        // per session.
        if (currentSession.getObject("T_SecureURL") == null)
        {
            currentSession.putObject("T_SecureURL", "https");
            currentSession.putObject("T_InsecureURL", "http");
        }

        // check if current application is accessible
        if (!applicationOfflineCheck.isApplicationAccessible(input.getApplicationBO(), currentRequest, input
                        .getCurrentPipelineName(), input.getCurrentStartNodeName()))
        {
            siteOffline.setErrorApplicationContext("SiteIsNotLive");
            return siteOffline;
        }

        // check and correct fall back on top level request
        if (currentRequest.isTopLevelRequest())
        {
            // A locale or currency counts as valid only if the application allows it and the
            // request did not fall back to it; an allowed locale reached by fallback is still
            // invalid.
            final ApplicationBO applicationBO = input.getApplicationBO();
            // assume valid language/country association
            boolean isValidLocale = applicationBO.isLocaleAllowed(currentRequest.getLocale())
                            && !currentRequest.isFallbackLocale();
            boolean isValidCurrency = applicationBO.isCurrencyAllowed(currentRequest.getCurrency())
                            && !currentRequest.isFallbackCurrency();

            // An invalid locale always means the default locale; the request currency is kept only
            // when it is valid, otherwise the default currency is used.
            if (!isValidLocale)
            {
                // assume correct language for this country
                output.setTargetSite(applicationBO.getSite());
                output.setTargetPipeline("Default-Start");
                if (isValidCurrency)
                {
                    // assume right language for this currency
                    output.setTargetLocale(applicationBO.getDefaultLocale());
                    output.setTargetCurrency(currentRequest.getCurrency());
                }
                else
                {
                    // assume nothing is right
                    output.setTargetLocale(applicationBO.getDefaultLocale());
                    output.setTargetCurrency(applicationBO.getDefaultCurrency());
                }
            }
            else if (!isValidCurrency)
            {
                // Reached when the locale is valid but the currency is not, for example an allowed
                // locale with a fallback currency; the locale is kept and the default currency
                // set. When both are valid no target is set at all.
                output.setTargetSite(applicationBO.getSite());
                output.setTargetLocale(currentRequest.getLocale());
                output.setTargetCurrency(applicationBO.getDefaultCurrency());
                output.setTargetPipeline("Default-Start");
            }
        }

        return output;
    }

    public interface Input
    {
        public Request getCurrentRequest();

        public Domain getCurrentDomain();

        public String getCurrentPipelineName();

        public String getCurrentStartNodeName();

        public ApplicationBO getApplicationBO();

    }

    public interface Output
    {
        @Nullable
        public void setTargetSite(Domain value);

        @Nullable
        public void setTargetPipeline(String value);

        @Nullable
        public void setTargetLocale(LocaleInformation value);

        @Nullable
        public void setTargetCurrency(Currency value);

    }

    // Has no setters; taking this exit is the whole signal.
    public interface ControlParameterInjected
    {
    }

    public interface SiteOffline
    {
        public void setErrorApplicationContext(String value);
    }

}
