// Stand-in for the host platform's URL helpers: the web paths the host serves under (set by the host or a test)
// and the reading of storefront URLs of the form
// <standard path>/<server group>/<site>/<locale>/<app URL ID>/<currency>/<Pipeline>-<StartNode>.
package com.cyrinor.beehive.core.capi.url;

import java.net.URL;

public final class URLUtils
{
    private static String standardPath = "/INTERSHOP/web";

    private static String staticPath = "/INTERSHOP/static";

    private URLUtils()
    {
    }

    public static String getStandardPath()
    {
        return standardPath;
    }

    public static void setStandardPath(String path)
    {
        standardPath = path;
    }

    public static String getStaticPath()
    {
        return staticPath;
    }

    public static void setStaticPath(String path)
    {
        staticPath = path;
    }

    /**
     * @return the parts of the storefront URL, or null where the URL is not one
     */
    public static URLInformation getUrlInformation(URL url)
    {
        String path = url.getPath();
        if (!path.startsWith(standardPath + "/"))
        {
            return null;
        }
        String[] parts = path.substring(standardPath.length() + 1).split("/");
        if (parts.length < 6)
        {
            return null;
        }
        int dash = parts[5].indexOf('-');
        String pipeline = dash < 0 ? parts[5] : parts[5].substring(0, dash);
        String startNode = dash < 0 ? null : parts[5].substring(dash + 1);
        return new Information(parts[0], parts[1], parts[2], parts[3], parts[4], pipeline, startNode);
    }

    /**
     * The parts of one storefront URL.
     */
    private static final class Information implements URLInformation
    {
        private final String serverGroup;

        private final String domainName;

        private final String langID;

        private final String templateSet;

        private final String currency;

        private final String pipeline;

        private final String startNode;

        Information(String serverGroup, String domainName, String langID, String templateSet, String currency,
                        String pipeline, String startNode)
        {
            this.serverGroup = serverGroup;
            this.domainName = domainName;
            this.langID = langID;
            this.templateSet = templateSet;
            this.currency = currency;
            this.pipeline = pipeline;
            this.startNode = startNode;
        }

        @Override
        public String getServerGroup()
        {
            return serverGroup;
        }

        @Override
        public String getDomainName()
        {
            return domainName;
        }

        @Override
        public String getLangID()
        {
            return langID;
        }

        @Override
        public String getTemplateSet()
        {
            return templateSet;
        }

        @Override
        public String getCurrency()
        {
            return currency;
        }

        @Override
        public String getPipeline()
        {
            return pipeline;
        }

        @Override
        public String getStartNode()
        {
            return startNode;
        }
    }
}
