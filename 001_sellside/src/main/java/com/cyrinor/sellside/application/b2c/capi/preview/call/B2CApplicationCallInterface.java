/*
 * Maps business objects to preview URLs and checks whether a given URL can be called in a B2C
 * application. Both call and getTarget read the app's configuration under
 * callInterfaceConfigurationPrefix, where each key names a class or interface and each value names
 * an ApplicationCallInterface implementation. The implementation is created through the injector.
 * call hands the object to the first implementation whose key type the object's class is
 * assignable to, otherwise it builds a sessionless URL to defaultCallTarget. resolve asks every
 * configured implementation in turn and falls back to inspecting the pipeline encoded in the URL.
 * setApp must run before call or resolve, since the configuration lookup depends on app.
 */
package com.cyrinor.sellside.application.b2c.capi.preview.call;

import com.google.inject.Injector;
import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.url.Action;
import com.cyrinor.beehive.core.capi.url.Parameters;
import com.cyrinor.beehive.core.capi.url.URLComposition;
import com.cyrinor.beehive.core.capi.url.URLInformation;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandlerMgr;
import com.cyrinor.beehive.core.capi.url.URLUtils;
import com.cyrinor.component.preview.capi.call.ApplicationCallInterface;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Cyrinor B2C application call interface impl.
 *
 */
public class B2CApplicationCallInterface implements ApplicationCallInterface
{
    /**
     * prefix value for lookups
     */
    private static final String callInterfaceConfigurationPrefix = "cyrinor.application.call.interface";

    /**
     * Matches a ";pgid=" path parameter up to the next ';' or '?'; a '/' does not stop it, so in
     * "/web;pgid=p1/cat" the match is ";pgid=p1/cat".
     */
    private static final Pattern pgid_pattern = Pattern.compile(";pgid=[^;?]*");

    /**
     * The default target returned when resolving BO
     */
    private String defaultCallTarget;
    
    /**
     * the appliction for this call interface
     */
    private App app;

    /**
     * Creates the configured ApplicationCallInterface implementations by class, so those instances
     * receive their own injected fields.
     */
    @Inject
    private Injector injector;

    @Inject
    private PipelineProcessor pp;

    @Inject
    private DomainMgr dMgr;

    @Inject
    private ApplicationMgr applicationMgr;

    /**
     * Sets the default call target.
     * 
     * @param target
     *            the defaultCallTarget to set
     */
    public void setDefaultCallTarget(String target)
    {
        // Only used by call when no configured implementation matches the object or class lookup
        // fails.
        this.defaultCallTarget = target;
    }

    /**
     * Selects whose configuration call and resolve read, so it must be set before either is used.
     */
    public void setApp(App anApp)
    {
        this.app = anApp;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.component.preview.capi.call.ApplicationCallInterface#call(java.lang.Object, java.util.Map)
     */
    public String call(Object bo)
    {
        // The delegate receives a null map, so implementations reached this way must accept null
        // parameters.
        return call(bo, null);
    }

    /* (non-Javadoc)
     * @see com.cyrinor.component.preview.capi.call.ApplicationCallInterface#call(java.lang.Object, java.util.Map)
     */
    public String call(Object bo, Map<String, String> params)
    {
        Class<ApplicationCallInterface> interfaceClazz = null;
        try
        {
            // A configuration key that is not a loadable class throws here, ends the search and
            // leads to the default URL below rather than to later keys.
            interfaceClazz = getTarget(bo.getClass());
            if (interfaceClazz != null)
            {
                // A fresh lookup through the injector on every call; the delegate produces the
                // URL, including params.
                ApplicationCallInterface interfazeImpl = injector.getInstance(interfaceClazz);
                return interfazeImpl.call(bo, params);
            }
        }
        catch (ClassNotFoundException e)
        {
            // Only logged at debug level; execution continues to the default target.
            Logger.debug(this, "Error getting class for object '{}': {}", bo.getClass().getName(), e);
        }

        // return default
        URLComposition composition = new URLComposition();
        // Reached when no key matches or a lookup failed; params are not added to this default
        // URL.
        return composition.createSessionlessURL(new Action(defaultCallTarget));
    }

    /* (non-Javadoc)
     * @see com.cyrinor.component.preview.capi.call.ApplicationCallInterface#resolve(java.lang.String)
     */
    public String resolve(String urlString)
    {
        // Same sub-configuration as getTarget, but here only the values (implementation class
        // names) are used; the keys just fix the order in which implementations are tried.
        Configuration config = ConfigurationMgr.getInstance().getConfiguration(app).subConfig(
                        callInterfaceConfigurationPrefix);
        String resolvedURL = null;
        // The first implementation returning a non-null URL wins, so the key order of the
        // configuration decides between implementations that both resolve.
        for (String key : config.getKeys())
        {
            String aciClassName = config.getString(key);
            try
            {
                Class<?> clazz = Class.forName(aciClassName);
                // asSubclass throws ClassCastException if the configured class does not implement
                // the interface; only ClassNotFoundException is caught, so that error leaves
                // resolve.
                Class<? extends ApplicationCallInterface> aci = clazz.asSubclass(
                                ApplicationCallInterface.class);
                ApplicationCallInterface interfazeImpl = injector.getInstance(aci);
                resolvedURL = interfazeImpl.resolve(urlString);
                if (resolvedURL != null)
                {
                    break;
                }
            }
            catch (ClassNotFoundException e)
            {
                // A missing class is logged and skipped, and the next configured key is still
                // tried.
                Logger.error(this, "Error getting ApplicationCallInterface class '{}'", aciClassName, e);
            }
        }
        // Fallback when no delegate resolved the URL: decode it into pipeline, start node, site
        // and application.
        if (resolvedURL == null)
        {
            // fallback 
            URLInformation urlInformation = resolveURLInformation(urlString);
            if (urlInformation == null)
            {
                // The URL could not be parsed even after expansion, so there is nothing to check.
                return null;
            }
            String pipelineName = urlInformation.getPipeline();
            String startNodeName = urlInformation.getStartNode();
            Domain site = dMgr.getDomainByName(urlInformation.getDomainName());
            Application application = applicationMgr.getApplicationByUrlID(site, urlInformation
                            .getTemplateSet());
            // The URL is returned unchanged if the pipeline start node exists in that application
            // or if it is ViewData-Start; in every other case resolve returns null.
            if (pp.existsPipeline(application, pipelineName, startNodeName, false))
            {
                // for now: if the pipeline url exists return the pipeline url itself.
                resolvedURL = urlString;
            }
            else if ("ViewData-Start".equals(pipelineName + "-" + startNodeName))
            {
                // if the viewdata is requested: return the viewdata url itself.
                resolvedURL = urlString;
            }
        }

        return resolvedURL;
    }

    /**
     * Returns the value class for the first key whose type is the same as or a supertype of clazz.
     * For example, a key naming an interface the object implements matches that object. When
     * several keys match, the configuration's key order decides which one is used.
     */
    private Class<ApplicationCallInterface> getTarget(Class<?> clazz) throws ClassNotFoundException
    {
        Configuration config = ConfigurationMgr.getInstance().getConfiguration(app).subConfig(
                        callInterfaceConfigurationPrefix);

        for (String key : config.getKeys())
        {
            Class<?> interfaze = Class.forName(key);
            if (interfaze != null && interfaze.isAssignableFrom(clazz))
            {
                return (Class<ApplicationCallInterface>)Class.forName(config.getString(key));
            }
        }
        // Null tells call to use the default target.
        return null;
    }

    /**
     * Create a fully qualified url.
     * @param pipeline
     *          the pipeline to call
     * @param params
     *          the parameters for this call
     * @return the fully qualified url
     */
    public static String createURL(String pipeline, Map<String, String> params)
    {
        return createURL(pipeline, params, null);
    }

    /**
     * Create a fully qualified url.
     * @param pipeline
     *          the pipeline to call
     * @param params
     *          the parameters for this call
     * @param info
     *          the initial url of the app
     * @return the fully qualified url
     */
    public static String createURL(String pipeline, Map<String, String> params, URLInformation info)
    {
        URLComposition composer = new URLComposition();
        // With info, the action carries server group, domain, language, currency and template set
        // taken from that URL; without it only the pipeline name is given.
        Action urlAction = (info == null ? new Action(pipeline) : new Action(pipeline, info.getServerGroup(),
                        info.getDomainName(), info.getLangID(), info.getCurrency(), info.getTemplateSet()));
        Parameters parameters = new Parameters();
        // A null map produces a URL without parameters.
        if (params != null)
        {
            for (String key : params.keySet())
            {
                parameters.addParameter(key, params.get(key));
            }
        }
        return composer.createSessionlessURL(urlAction, parameters);
    }

    /**
     * Resolve to the default {@link URLInformation} from the global {@link URLRewriteHandlerMgr}.
     * @param urlString
     *          the string to resolve
     * @return the default {@link URLInformation} or <code>null</code> in case of an error.
     */
    public static URLInformation resolveURLInformation(String urlString)
    {
        // Tries rewrite expansion on the URL as given, then on the URL with pgid removed, and
        // finally parses the string as it is.
        URLRewriteHandlerMgr rewriteHandler = NamingMgr.getManager(URLRewriteHandlerMgr.class);
        String expandedURL = rewriteHandler.getExpandedURL(urlString);
        if (expandedURL == null)
        {
            // try path without pgid
            expandedURL = rewriteHandler.getExpandedURL(removePGIDFromPath(urlString));
        }
        if (expandedURL == null)
        {
            // Not a known rewritten URL, so it is treated as an already expanded one.
            expandedURL = urlString;
        }
        URL url = null;
        try
        {
            url = new URL(expandedURL);
        }
        catch (MalformedURLException e1)
        {
            Logger.error(B2CApplicationCallInterface.class, "Unable to create URL from '{}'", expandedURL);
            // Null makes resolve return null instead of checking a pipeline.
            return null;
        }
        URLInformation urlInfo = URLUtils.getUrlInformation(url);
        return urlInfo;
    }

    static String removePGIDFromPath(String urlString)
    {
        URI uri = null;
        try
        {
            uri = new URL(urlString).toURI();
        }
        catch (MalformedURLException | URISyntaxException e)
        {
            Logger.error(B2CApplicationCallInterface.class, "Unable to create URI from URL " + urlString, e);
            // An unparsable input comes back unchanged, so the second expansion attempt in
            // resolveURLInformation repeats the first.
            return urlString;
        }
        try
        {
            String path = uri.getPath();
            if (path == null)
            {
                return urlString;
            }
            Matcher m = pgid_pattern.matcher(path);
            // Without a pgid the original string is returned untouched rather than rebuilt, so its
            // encoding is not altered.
            if (m.find() == false)
            {
                return urlString;
            }
            path = m.replaceAll("");
            // getPath returns the decoded path, and this multi-argument URI constructor quotes
            // illegal characters again when it rebuilds the URI.
            uri = new URI(uri.getScheme(), uri.getAuthority(), path, uri.getQuery(), uri.getFragment());
            return uri.toURL().toString();
        }
        catch (MalformedURLException | URISyntaxException e)
        {
            Logger.error(B2CApplicationCallInterface.class, "Unable to create URL from URI " + uri, e);
            // If the constructor failed, uri still holds the original parsed URI; if only toURL
            // failed, it holds the rebuilt one without pgid.
            return uri.toString();
        }
    }
}
