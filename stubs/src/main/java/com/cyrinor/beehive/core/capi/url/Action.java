// Stand-in for the host platform's URL action: the pipeline to call and, where given, the server group, site,
// locale, currency and application URL identifier of the URL.
package com.cyrinor.beehive.core.capi.url;

public class Action
{
    private final String pipeline;

    private final String serverGroup;

    private final String site;

    private final String locale;

    private final String currency;

    private final String appUrlIdentifier;

    public Action(String pipeline)
    {
        this(pipeline, null, null);
    }

    public Action(String pipeline, String serverGroup, String site)
    {
        this(pipeline, serverGroup, site, null, null, null);
    }

    public Action(String pipeline, String serverGroup, String site, String locale, String currency,
                    String appUrlIdentifier)
    {
        this.pipeline = pipeline;
        this.serverGroup = serverGroup;
        this.site = site;
        this.locale = locale;
        this.currency = currency;
        this.appUrlIdentifier = appUrlIdentifier;
    }
}
