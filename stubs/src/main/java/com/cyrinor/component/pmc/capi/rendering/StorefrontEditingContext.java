// Stand-in for the host platform's storefront editing context: the back-office user editing a storefront, and more.
package com.cyrinor.component.pmc.capi.rendering;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.user.User;

public interface StorefrontEditingContext
{
    User getBackofficeUser();

    AuthorizationObject getAuthorizationObject();

    Domain getContentRepositoryDomain();

    /**
     * @return whether the object belongs to a domain whose content the edited storefront sees
     */
    boolean isAvailable(PersistentObject po);

    RenderingInfo getRenderingInfo();

    void setRenderingInfo(RenderingInfo renderingInfo);
}
