// Stand-in for the host platform's URL rewrite handler: expands short URLs and compacts long ones.
package com.cyrinor.beehive.core.capi.url;

import com.cyrinor.beehive.core.capi.domain.Domain;

public interface URLRewriteHandler
{
    String expand(String scheme, String host, String port, String path, String query);

    StringBuffer compact(String protocol, String host, String port, String serverGroup, Domain domain, String locale,
                    String currency, String pipeline, String pgid, String query);

    StringBuffer compact(String protocol, String host, String port, String serverGroup, Domain domain, String locale,
                    String appUrlIdentifier, String currency, String pipeline, String pgid, String query);
}
