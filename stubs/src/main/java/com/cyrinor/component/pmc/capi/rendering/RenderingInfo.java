// Stand-in for the host platform's storefront editing rendering info: the preview date and the storefront URLs.
package com.cyrinor.component.pmc.capi.rendering;

import java.util.Date;

public class RenderingInfo
{
    private Date contextDate;

    private String insecureURL;

    private String secureURL;

    public RenderingInfo(Date contextDate, String insecureURL, String secureURL)
    {
        this.contextDate = contextDate;
        this.insecureURL = insecureURL;
        this.secureURL = secureURL;
    }

    public void setContextDate(Date contextDate)
    {
        this.contextDate = contextDate;
    }

    public void setInsecureURL(String insecureURL)
    {
        this.insecureURL = insecureURL;
    }

    public void setSecureURL(String secureURL)
    {
        this.secureURL = secureURL;
    }
}
