// Stand-in for the host platform's URL composition: builds storefront URLs after the host's URL scheme, which is
// the host's engine. Its URL composer is the one registered with the naming manager.
package com.cyrinor.beehive.core.capi.url;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;

/**
 * Here each create method throws UnsupportedOperationException; the host's builds URLs.
 */
public class URLComposition
{
    public URLComposer getURLComposer()
    {
        return NamingMgr.getProvider(URLComposer.class);
    }

    public String createURL(Action action, Parameters parameters)
    {
        throw new UnsupportedOperationException("host engine");
    }

    public String createURL(String protocol, String host, Action action)
    {
        throw new UnsupportedOperationException("host engine");
    }

    public String createURL(String protocol, String host, Action action, Parameters parameters)
    {
        throw new UnsupportedOperationException("host engine");
    }

    public String createSessionlessURL(Action action)
    {
        throw new UnsupportedOperationException("host engine");
    }

    public String createSessionlessURL(Action action, Parameters parameters)
    {
        throw new UnsupportedOperationException("host engine");
    }
}
