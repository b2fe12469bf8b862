package com.cyrinor.sellside.pmc.capi.linkparser;

import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.url.URLComposer;

import java.net.URI;

/**
 * A function that converts URIs returned as a result of markup parsing into html mark up. This is
 * necessary, because some links are OCAPI URLs and need to be converted into storefront paths.
 *
 * @see StorefrontLinkParser
 *
 */
public interface StorefrontLinkRenderer {

    /**
     * Converts OCAPI URIs (if necessary) into storefront URIs, and replaces the passed in link value with an 'href'
     * statement.
     *
     * @param link
     *            the locator of the link relative to other links in the text. Should be limited to be within the chosen
     *            text portion.
     * @param urlComposer
     *            {@link URLComposer} of the current {@link Request}
     * @param text
     *            the text portion to parse
     * @param request
     *            {@link Request} the parser belongs to
     */
    String onLink(URI link, URLComposer urlComposer, String text, Request request);

}
