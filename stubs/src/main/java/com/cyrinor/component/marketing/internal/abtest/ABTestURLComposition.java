// Stand-in for the host platform's URL composer used while a pagelet runs under an A/B test: it remembers the pagelet and the A/B test group and leaves the URLs to the parent composer it wraps.
package com.cyrinor.component.marketing.internal.abtest;

import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandler;
import com.cyrinor.beehive.core.internal.url.URLAction;
import com.cyrinor.beehive.core.internal.url.URLParameterSet;
import com.cyrinor.component.marketing.capi.abtest.ABTestGroup;

public class ABTestURLComposition implements URLComposer
{
    private final URLComposer parentURLComposer;
    private final String pageletID;
    private final ABTestGroup abTestGroup;

    public ABTestURLComposition(URLComposer parentURLComposer, String pageletID, ABTestGroup abTestGroup)
    {
        this.parentURLComposer = parentURLComposer;
        this.pageletID = pageletID;
        this.abTestGroup = abTestGroup;
    }

    public URLComposer getParentURLComposer()
    {
        return parentURLComposer;
    }

    public String getPageletID()
    {
        return pageletID;
    }

    public String getABTestGroupUUID()
    {
        return abTestGroup.getUUID();
    }

    @Override
    public String createURL(boolean sessionless, String protocol, String host, String port, URLAction action,
                    URLParameterSet parameters)
    {
        return parentURLComposer.createURL(sessionless, protocol, host, port, action, parameters);
    }

    @Override
    public void setURLRewriteHandler(URLRewriteHandler handler)
    {
        parentURLComposer.setURLRewriteHandler(handler);
    }
}
