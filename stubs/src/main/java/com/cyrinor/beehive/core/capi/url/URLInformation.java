// Stand-in for the host platform's parts of a storefront URL.
package com.cyrinor.beehive.core.capi.url;

public interface URLInformation
{
    String getServerGroup();

    String getDomainName();

    String getLangID();

    String getTemplateSet();

    String getCurrency();

    String getPipeline();

    String getStartNode();
}
