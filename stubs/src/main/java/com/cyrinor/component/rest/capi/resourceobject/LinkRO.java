// Stand-in for the host platform's REST link representation: a title and the URI it points to.
package com.cyrinor.component.rest.capi.resourceobject;

public class LinkRO
{
    private final String title;

    private final String uri;

    public LinkRO(String title, String uri)
    {
        this.title = title;
        this.uri = uri;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUri()
    {
        return uri;
    }
}
