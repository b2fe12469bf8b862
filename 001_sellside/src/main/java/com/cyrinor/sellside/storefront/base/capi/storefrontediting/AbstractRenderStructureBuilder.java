package com.cyrinor.sellside.storefront.base.capi.storefrontediting;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.rendering.AbstractRenderEventListener;
import com.cyrinor.component.pmc.capi.rendering.RenderStructureInjector;
import com.cyrinor.component.pmc.capi.rendering.StorefrontEditingContext;
import com.cyrinor.sellside.preview.capi.sfe.ApplicationBOStorefrontEditingExtension;

import java.util.Map;

/**
 * Base class of the render event listeners that build the render structure of Storefront Editing: while a page is
 * rendered in a storefront editing context, each render element (page, include, slot, category ...) is wrapped into
 * a start and an end snippet that tell the editing tool what it is. The snippets, their place in the output and the
 * configured permissions and hidden elements are the host's {@link RenderStructureInjector}.
 *
 * @param <T> the type of the rendered objects
 */
public abstract class AbstractRenderStructureBuilder<T> extends AbstractRenderEventListener<T>
{
    /**
     * @return true if the current request runs in a storefront editing context
     */
    protected boolean isStorefrontEditingActive()
    {
        return getStorefrontEditingContext() != null;
    }

    /**
     * @return the storefront editing context of the current application, or null if there is none
     */
    protected StorefrontEditingContext getStorefrontEditingContext()
    {
        AppContext appContext = AppContextUtil.getCurrentAppContext();
        ApplicationBO applicationBO = appContext == null ? null
                        : (ApplicationBO)appContext.getVariable("CurrentApplicationBO");
        if (applicationBO == null)
        {
            return null;
        }
        ApplicationBOStorefrontEditingExtension extension = applicationBO
                        .getExtension(ApplicationBOStorefrontEditingExtension.class);
        return extension == null ? null : extension.getStorefrontEditingContext();
    }

    /**
     * Creates the snippet that opens a render element.
     */
    protected String createRenderElementStartSnippet(String renderElementID, String renderElementDisplayName,
                    String renderElementDisplayType, String renderElementDescription, String renderObjectID,
                    String renderObjectDomainID, String renderObjectType, Map<String, Object> customAttributes)
    {
        return getRenderStructureInjector().createStartSnippet(renderElementID, renderElementDisplayName,
                        renderElementDisplayType, renderElementDescription, renderObjectID, renderObjectDomainID,
                        renderObjectType, customAttributes);
    }

    /**
     * Creates the snippet that closes a render element.
     */
    protected String createRenderElementEndSnippet(String renderElementID)
    {
        return getRenderStructureInjector().createEndSnippet(renderElementID);
    }

    /**
     * Injects the snippets of a render element, if the back-office user of the storefront editing context may see it
     * (see {@link #isRenderStructureInjectionAllowed(User, AuthorizationObject, Object, String)}, called with the
     * render element ID as context).
     *
     * @param renderElementID the ID of the render element
     * @param wrapperStartSnippet a snippet to place before the element's already rendered content (may be null)
     * @param snippet the snippet to place at the current position of the output (may be null)
     * @param renderObject the rendered object
     */
    protected void injectRenderElementWrapper(String renderElementID, String wrapperStartSnippet, String snippet,
                    Object renderObject)
    {
        StorefrontEditingContext sfeContext = getStorefrontEditingContext();
        if (isRenderStructureInjectionAllowed(sfeContext.getBackofficeUser(), sfeContext.getAuthorizationObject(),
                        renderObject, renderElementID))
        {
            getRenderStructureInjector().inject(renderElementID, wrapperStartSnippet, snippet);
        }
    }

    /**
     * @return the name of a page or include, or of the definition of a slot, in the locale; null if there is none
     */
    protected String getDisplayName(Object renderObject, LocaleInformation locale)
    {
        if (renderObject instanceof PageletEntryPoint)
        {
            return ((PageletEntryPoint)renderObject).getDisplayName(locale);
        }
        if (renderObject instanceof Slot)
        {
            LocalizableString displayName = ((Slot)renderObject).getSlotDefinition().getDisplayName();
            return displayName == null ? null : displayName.get(locale.getLocaleID());
        }
        return null;
    }

    /**
     * Decides whether the render structure of an object is injected for a user.
     *
     * @param user the back-office user of the storefront editing context
     * @param authorizationObject the authorization object of the storefront editing context
     * @param renderObject the rendered object
     * @param context the ID of the render element
     * @return true if the render element may be injected
     */
    protected abstract boolean isRenderStructureInjectionAllowed(User user, AuthorizationObject authorizationObject,
                    Object renderObject, String context);

    /**
     * @return true if the user holds the permission configured under the key on the authorization object
     */
    protected boolean isRenderStructureInjectionAllowed(User user, AuthorizationObject authorizationObject,
                    Object renderObject, String context, String permissionKey)
    {
        return getRenderStructureInjector().isInjectionAllowed(user, authorizationObject, permissionKey);
    }

    /**
     * @return true if the elements of the definition are configured hidden under the key
     */
    protected boolean isRenderStructureElementHidden(Object definition, String hideKey)
    {
        return getRenderStructureInjector().isHidden(definition, hideKey);
    }

    private RenderStructureInjector getRenderStructureInjector()
    {
        return NamingMgr.getProvider(RenderStructureInjector.class);
    }
}
