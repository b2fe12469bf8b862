// Stand-in for the host platform's storefront-editing render structure: the template engine's snippets around render elements, where it places them, and which it shows to a back-office user.
package com.cyrinor.component.pmc.capi.rendering;

import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Map;

public interface RenderStructureInjector
{
    String createStartSnippet(String renderElementID, String displayName, String displayType, String description,
                    String objectID, String objectDomainID, String objectType, Map<String, Object> customAttributes);

    String createEndSnippet(String renderElementID);

    /**
     * Places the snippets of a render element in the output: the wrapper start before the element's already rendered
     * content, the snippet at the current position; either may be null.
     */
    void inject(String renderElementID, String wrapperStartSnippet, String snippet);

    /**
     * @return whether the user holds, on the authorization object, the permission configured under the key
     */
    boolean isInjectionAllowed(User user, AuthorizationObject authorizationObject, String permissionKey);

    /**
     * @return whether the elements of the definition are configured hidden under the key
     */
    boolean isHidden(Object definition, String hideKey);
}
