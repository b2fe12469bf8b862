package com.cyrinor.sellside.pmc.internal.linkparser;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.sellside.pmc.capi.linkparser.StorefrontLinkParser;
import com.cyrinor.sellside.pmc.capi.linkparser.StorefrontLinkRenderer;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementation of the com.cyrinor.sellside.pmc.capi.linkparser.StorefrontLinkParser.
 */
public class StorefrontLinkParserImpl implements StorefrontLinkParser
{

    private String[] cleanUpParameters = {"ssl", "localeId", "x-locale", "x-site", "x-currency"};
    private static final String PARAMETER_SSL = "ssl";

    @Deprecated
    private static final String PARAMETER_LOCALE_ID = "localeId";
    private static final String PARAMETER_LOCALE = "x-locale";
    private static final String PARAMETER_SITE_ID = "x-site";
    private static final String PARAMETER_CURRENCY_CODE = "x-currency";

    @Inject
    private LocaleMgr localeMgr;

    @Inject
    private DomainMgr domainMgr;

    private List<StorefrontLinkRenderer> linkRenderer = new ArrayList<StorefrontLinkRenderer>();

    static private final Pattern URI_PATTERN = Pattern.compile("([\\w]+)://([a-zA-Z0-9\\.\\-\\_/]+)(@([a-zA-Z0-9\\-\\_]+))?(\\?([a-zA-Z0-9\\.\\-\\_=\\+%&]+))?(#([a-zA-Z0-9\\-\\_]+))?", Pattern.DOTALL | Pattern.MULTILINE);

    public void addLinkRenderer(StorefrontLinkRenderer renderer)
    {
        linkRenderer.add(renderer);
    }

    /**
     * The dictionary argument is ignored. The current request is used, and its dictionary is
     * swapped and restored like any other.
     */
    @Deprecated
    public String parse(String xml, URLComposer urlComposer, String protocol, PipelineDictionary dictionary)
    {
        // fallback
        return parse(xml, urlComposer, protocol, Request.getCurrent());
    }

    /* (non-Javadoc)
     * @see com.cyrinor.sellside.pmc.capi.linkparser.StorefrontLinkParser#parse(java.lang.String, com.cyrinor.beehive.core.capi.url.URLComposer, java.lang.String, com.cyrinor.beehive.core.capi.request.Request)
     */
    @Override
    public String parse(String xml, URLComposer urlComposer, String protocol, Request request)
    {
        Matcher matcher = URI_PATTERN.matcher(xml);
        StringBuffer result = new StringBuffer();
        String match = "";
        // These values are changed per link and restored after the loop, so the caller gets its
        // request back as it was.
        PipelineDictionary backupDictionary = request.getPipelineDictionary();
        LocaleInformation backupLocaleInformation = request.getLocale();
        Domain backupChannelSite = request.getChannelSite();
        Application backupApplication = request.getExecutionApplication();
        String backupCurrencyCode = request.getCurrencyCode();
        // iterate over the link
        while (matcher.find())
        {
            // Starts as the matched text, so a link with no renderer result, or one that fails URI
            // parsing, is written back unchanged.
            match = matcher.group(0);
            try
            {
                URI uri = new URI(matcher.group(0));
                // override pipelinedictionary using an empty one
                request.setPipelineDictionary(new PipelineDictionaryImpl());
                // start each link from the original request values
                request.setLocale(backupLocaleInformation);
                // Each link starts from the original request values, so an x-site, x-locale or
                // x-currency on one link does not carry over to the next.
                request.setChannelSite(backupChannelSite);
                request.setExecutionApplication(backupApplication);
                request.setCurrencyCode(backupCurrencyCode);
                String linkURL = null;
                // determine the protocol
                String urlProtocol = determineProtocol(uri, protocol);

                // determine the locale and set the locale at the request
                LocaleInformation determinedLocale = determineLocale(uri);
                if (determinedLocale != null)
                {
                    request.setLocale(determinedLocale);
                }
                // determine the current channel site
                Domain determinedSite = determineSite(uri);
                if (determinedSite != null)
                {
                    request.setChannelSite(determinedSite);
                    // set the application as well
                    request.setExecutionApplication(determinedSite.getDefaultApplication());
                }

                // determine the new currency
                String determinedCurrencyCode = determineCurrencyCode(uri);
                if (determinedCurrencyCode != null)
                {
                    request.setCurrencyCode(determinedCurrencyCode);
                }
                
                // cleanup parameters 
                URI clearedUri = cleanupURIParam(uri);

                // manipulate only the link within the xml content, if a renderer returned a rendered link
                for (StorefrontLinkRenderer parser : linkRenderer)
                {
                    // The first renderer that returns non-null wins, so the order of
                    // addLinkRenderer calls matters; null means "not mine".
                    linkURL = parser.onLink(clearedUri, urlComposer, urlProtocol, request);
                    if (linkURL != null)
                    {
                        match = linkURL;
                        // if the link returned by a renderer has already a fragment or there's no fragment in the original uri, don't add a new fragment
                        if ((!match.contains("#")) && (uri.getFragment() != null))
                        {
                            match = match + "#" + uri.getFragment();
                        }
                        break;
                    }
                }

            }
            catch (URISyntaxException e)
            {
                // if the link isn't url conform then don't replace the string
                Logger.error(StorefrontLinkParserImpl.class.getName(), "Given string is not a valid URI: {}.", new Object[] { match });
            }
            // replace and continue
            matcher.appendReplacement(result, Matcher.quoteReplacement(match));
        }
        
        // reset the request outside the loop
        request.setPipelineDictionary(backupDictionary);
        // Restores the request even when no link matched, since each link overwrote these values.
        request.setLocale(backupLocaleInformation);
        request.setChannelSite(backupChannelSite);
        request.setExecutionApplication(backupApplication);
        request.setCurrencyCode(backupCurrencyCode);

        // append the rest of the xml
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Determines the site by looking up the query parameter named <code>x-site</code>.
     * @param uri uri with parameters to determine site
     */
    private Domain determineSite(URI uri)
    {
        if (uri.getRawQuery() == null)
        {
            return null;
        }
        String siteId = null;
        for (String parameterPair : uri.getRawQuery().split("&"))
        {
            String[] px = parameterPair.split("=");
            // The first x-site with a non-empty value wins. "x-site=" splits to one element and is
            // skipped. The raw, undecoded value is passed to the lookup.
            if (px.length > 1 && PARAMETER_SITE_ID.equals(px[0]))
            {
                siteId = px[1];
                break;
            }

        }
        if (siteId != null)
        {
            return domainMgr.getDomainByName(siteId);
        }
        else
        {
            return null;
        }
    }

    /**
     * Determines the protocol based on the parameter <code>ssl</code> added at
     * the storefront link (e.g. ssl=true results in https, any other value in http).
     * This method expects an expression that contains the parameter as parameter keypair,
     * e.g.: storefrontlink:/some/link?key=value (which means that key is the parameter with the value value)
     * @param uri the URI to inspect
     * @param protocol the protocol returned if no <code>ssl</code> parameter is given
     */
    protected String determineProtocol(URI uri, String protocol)
    {
        if (uri.getRawQuery() == null)
        {
            return protocol;
        }
        String retProt = protocol;
        for (String parameterPair : uri.getRawQuery().split("&"))
        {
            String[] px = parameterPair.split("=");
            // Unlike the other lookups there is no break, so the last ssl pair wins. For
            // "ssl=true&ssl=no" the result is http. An empty "ssl=" keeps the given protocol.
            if (px.length > 1)
            {
                if (PARAMETER_SSL.equals(px[0]))
                {
                    if ("true".equalsIgnoreCase(px[1].toString()))
                    {
                        retProt = "https";
                    }
                    else
                    {
                        retProt = "http";
                    }
                }
            }
        }
        return retProt;
    }

    /**
     * Determines the code of the locale to be set at the request based on the parameter added at
     * the storefront link (e.g. x-locale=en_US or localeId=en_US; the first of these parameters found is used).
     * This method expects an expression that contains the parameter as parameter keypair,
     * e.g.: storefrontlink:/some/link?key=value (which means that key is the parameter with the value value)
     * @param uri the URI to inspect
     */
    protected LocaleInformation determineLocale(URI uri)
    {
        if (uri.getRawQuery() == null)
        {
            return null;
        }
        String localeId = null;
        for (String parameterPair : uri.getRawQuery().split("&"))
        {
            String[] px = parameterPair.split("=");
            // Whichever of localeId or x-locale comes first in the query is used.
            if (px.length > 1 && (PARAMETER_LOCALE_ID.equals(px[0]) || PARAMETER_LOCALE.equals(px[0])))
            {
                localeId = px[1];
                break;
            }
        }
        if (localeId != null)
        {
            return localeMgr.getLocaleBy(localeId);
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns the parameter for <code>x-currency</code> from a given URI.
     * @param uri the URI
     * @return the value of the  <code>x-currency</code> or null
     */
    protected String determineCurrencyCode(URI uri)
    {
        if (uri.getRawQuery() == null)
        {
            return null;
        }
        String currencyCode = null;
        for (String parameterPair : uri.getRawQuery().split("&"))
        {
            String[] px = parameterPair.split("=");
            if (px.length > 1 && PARAMETER_CURRENCY_CODE.equals(px[0]))
            {
                currencyCode = px[1];
                break;
            }
        }
        return currencyCode;
    }
    
    /**
     * Removes all parameters from the given {@link URI} that match values
     * of the defined array of URI parameters called {@link #cleanUpParameters}.
     * 
     * @param uri URI that should be cleaned up.
     * @return clean up URI.
     */
    protected URI cleanupURIParam(URI uri)throws URISyntaxException {
        String query = uri.getRawQuery();
        if (query == null) {
            return uri;
        }
        String uriString = uri.toString();
        // Everything before the first "?". The fragment is re-added below because it follows the
        // query.
        String baseURI = uriString.split("\\?")[0];
        if ("".equals(query)) {
            return new URI(uriString.replace("?", ""));
        }
        List<String> params = new ArrayList<String>(Arrays.asList(query.split("\\&")));
        // Counted before empty entries are removed. Any "&&" or leading "&" makes the sizes
        // differ, so the URI is rebuilt in normalised form.
        int sizeBefore = params.size();
        while (params.remove("")) {};
        String[] pair;
        for(String parameterPair : uri.getRawQuery().split("&")) {
            if ("".equals(parameterPair)) {
                params.remove(parameterPair);
            }
            pair = parameterPair.split("=");
            // Matched on the name alone, so "ssl", "ssl=true" and "x-site=a" are all removed. Each
            // duplicate occurrence is removed on its own pass.
            if (pair.length >= 1) {
                for (String cleanUpParameter : cleanUpParameters) {
                    if (pair[0].equals(cleanUpParameter)) {
                        params.remove(parameterPair);
                        break;
                    }
                }
            }
        }
        // Unchanged only when nothing was removed. For query "&", split yields no entries,
        // sizeBefore is 0, and only the base URI is returned.
        if (sizeBefore > 0 && sizeBefore == params.size())
        {
            return uri; 
        }
        else 
        {
            StringBuilder newURIString = new StringBuilder();
            newURIString.append(baseURI);
            if (params.size() > 0) {
                newURIString.append("?");
                // Joins the remaining pairs with "&". For "a=1&x-site=s&b=2" this gives
                // "?a=1&b=2".
                newURIString.append(params.remove(0));
                for (String paramPair : params) {
                    newURIString.append("&");
                    newURIString.append(paramPair);
                }
            }
            if (uri.getFragment() != null) {
                newURIString.append("#").append(uri.getFragment());
            }
            return new URI(newURIString.toString());
        }        
    }
}
