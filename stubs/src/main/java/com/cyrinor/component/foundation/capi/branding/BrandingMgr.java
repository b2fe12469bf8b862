// Stand-in for the host platform's manager of branding installations (the storefront brandings of an organization).
package com.cyrinor.component.foundation.capi.branding;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;

public interface BrandingMgr
{
    BrandingInstallation getBrandingInstallation(Domain organizationDomain, Application application, String localeID);
}
