package com.cyrinor.sellside.pmc.capi.linkparser;

import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.url.URLComposer;

/**
 * Interface for {EventLocator} of @{link StorefrontTextDecoder}.
 *
 *
 */
public interface StorefrontLinkParser {

    /**
     * Replaces a link in the format <a ...>DisplayText</a> with href="<target>">DisplayText</a>
     *
     * @param locator
     *            the locator of the link relative to other links in the text. Needs to be limited to be within the
     *            chosen text portion.
     * @param urlComposer
     *            {@link URLComposer} of the current {@link Request}
     * @param contextId
     *            ID of the {@link Application} context, in which the transformation is executed
     * @param request
     *            {@link Request} the parser belongs to
     */
    String parse(String locator, URLComposer urlComposer, String contextId, Request request);

}
