// Stand-in for the host platform's installed storefront branding.
package com.cyrinor.component.foundation.capi.branding;

public interface BrandingInstallation
{
    String getUUID();
}
