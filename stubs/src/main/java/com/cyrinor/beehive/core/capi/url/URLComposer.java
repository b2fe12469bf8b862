// Stand-in for the host platform's URL composer of a template execution.
package com.cyrinor.beehive.core.capi.url;

import com.cyrinor.beehive.core.internal.url.URLAction;
import com.cyrinor.beehive.core.internal.url.URLParameterSet;

public interface URLComposer
{
    String createURL(boolean sessionless, String protocol, String host, String port, URLAction action,
                    URLParameterSet parameters);

    void setURLRewriteHandler(URLRewriteHandler handler);
}
