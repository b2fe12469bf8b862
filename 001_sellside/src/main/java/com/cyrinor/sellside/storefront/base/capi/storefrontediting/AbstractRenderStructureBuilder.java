package com.cyrinor.sellside.storefront.base.capi.storefrontediting;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.security.AuthorizationMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.security.PermissionIdentifier;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.NameableElement;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.rendering.AbstractRenderEventListener;
import com.cyrinor.component.pmc.capi.rendering.StorefrontEditingContext;
import com.cyrinor.sellside.preview.capi.sfe.ApplicationBOStorefrontEditingExtension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Base class of the render event listeners that build the render structure of Storefront Editing: while a page is
 * rendered in a storefront editing context, each render element (page, include, slot, category ...) is wrapped
 * into a start and an end snippet that tell the editing tool what it is.
 * <p>
 * The snippets are HTML comments with a JSON object, e.g.
 * {@code <!--sfe-render-element-start {"id":"…","displayName":"…",…}-->} and
 * {@code <!--sfe-render-element-end {"id":"…"}-->}. Each injection is recorded, in call order, in the current
 * request under {@link #RENDER_STRUCTURE}, from where the template rendering writes it out.
 * <p>
 * Configuration (of the current application): the value of a permission key (e.g.
 * "renderelement.slot.permission") is the ID of the permission the back-office user needs on the context's
 * authorization object; without a configured value no permission is needed. The value of a hide key (e.g.
 * "renderelement.slot.hide") is a comma-separated list of qualified definition names whose elements are hidden.
 *
 * @param <T> the type of the rendered objects
 */
public abstract class AbstractRenderStructureBuilder<T> extends AbstractRenderEventListener<T>
{
    /**
     * Request object under which the list of {@link RenderElementInjection}s is kept.
     */
    public static final String RENDER_STRUCTURE = "StorefrontEditingRenderStructure";

    /**
     * Prefix of a start snippet.
     */
    public static final String START_SNIPPET_PREFIX = "<!--sfe-render-element-start ";

    /**
     * Prefix of an end snippet.
     */
    public static final String END_SNIPPET_PREFIX = "<!--sfe-render-element-end ";

    private static final String SNIPPET_SUFFIX = "-->";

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
        ApplicationBO applicationBO = getCurrentApplicationBO();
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
     *
     * @param renderElementID the ID of the render element
     * @param renderElementDisplayName the name shown for the element
     * @param renderElementDisplayType the type shown for the element, e.g. "Slot"
     * @param renderElementDescription a description of the element (may be null)
     * @param renderObjectID the ID of the rendered object
     * @param renderObjectDomainID the ID of the domain of the rendered object
     * @param renderObjectType the type of the rendered object, e.g. "PageletEntryPoint"
     * @param customAttributes further attributes of the element (may be null)
     * @return the start snippet
     */
    protected String createRenderElementStartSnippet(String renderElementID, String renderElementDisplayName,
                    String renderElementDisplayType, String renderElementDescription, String renderObjectID,
                    String renderObjectDomainID, String renderObjectType, Map<String, Object> customAttributes)
    {
        StringBuilder json = new StringBuilder("{");
        appendMember(json, "id", renderElementID);
        appendMember(json, "displayName", renderElementDisplayName);
        appendMember(json, "displayType", renderElementDisplayType);
        appendMember(json, "description", renderElementDescription);
        appendMember(json, "objectID", renderObjectID);
        appendMember(json, "objectDomainID", renderObjectDomainID);
        appendMember(json, "objectType", renderObjectType);
        json.append(",\"customAttributes\":{");
        if (customAttributes != null)
        {
            boolean first = true;
            for (Map.Entry<String, Object> attribute : customAttributes.entrySet())
            {
                if (!first)
                {
                    json.append(',');
                }
                first = false;
                appendString(json, attribute.getKey());
                json.append(':');
                appendValue(json, attribute.getValue());
            }
        }
        json.append("}}");

        return START_SNIPPET_PREFIX + json + SNIPPET_SUFFIX;
    }

    /**
     * Creates the snippet that closes a render element.
     *
     * @param renderElementID the ID of the render element
     * @return the end snippet
     */
    protected String createRenderElementEndSnippet(String renderElementID)
    {
        StringBuilder json = new StringBuilder("{");
        appendMember(json, "id", renderElementID);
        json.append('}');

        return END_SNIPPET_PREFIX + json + SNIPPET_SUFFIX;
    }

    /**
     * Injects snippets of a render element into the render structure, if the back-office user of the storefront
     * editing context may see the element (see
     * {@link #isRenderStructureInjectionAllowed(User, AuthorizationObject, Object, String)}, called with the render
     * element ID as context).
     *
     * @param renderElementID the ID of the render element
     * @param wrapperStartSnippet a snippet to place before the element's already rendered content (may be null)
     * @param snippet the snippet to place at the current position of the output (may be null)
     * @param renderObject the rendered object
     */
    protected void injectRenderElementWrapper(String renderElementID, String wrapperStartSnippet, String snippet,
                    Object renderObject)
    {
        if (wrapperStartSnippet == null && snippet == null)
        {
            return;
        }

        StorefrontEditingContext sfeContext = getStorefrontEditingContext();
        if (sfeContext == null)
        {
            return;
        }

        if (!isRenderStructureInjectionAllowed(sfeContext.getBackofficeUser(), sfeContext.getAuthorizationObject(),
                        renderObject, renderElementID))
        {
            Logger.debug(this, "Render element '{}' is not injected for the current user.", renderElementID);
            return;
        }

        Request request = Request.getCurrent();
        @SuppressWarnings("unchecked")
        List<RenderElementInjection> renderStructure = (List<RenderElementInjection>)request
                        .getObject(RENDER_STRUCTURE);
        if (renderStructure == null)
        {
            renderStructure = new ArrayList<>();
            request.putObject(RENDER_STRUCTURE, renderStructure);
        }
        renderStructure.add(new RenderElementInjection(renderElementID, wrapperStartSnippet, snippet));
    }

    /**
     * Resolves the display name of a rendered object in the given locale: of a page or include its localized
     * name, of a slot (or other object with a definition name) the localized name of its definition.
     *
     * @param renderObject the rendered object
     * @param locale the locale
     * @return the display name, or null if there is none in that locale
     */
    protected String getDisplayName(Object renderObject, LocaleInformation locale)
    {
        if (renderObject instanceof PageletEntryPoint)
        {
            return ((PageletEntryPoint)renderObject).getDisplayName(locale);
        }
        if (renderObject instanceof Slot)
        {
            return getLocalizedDisplayName(((Slot)renderObject).getSlotDefinition(), locale);
        }
        return getLocalizedDisplayName(renderObject, locale);
    }

    private String getLocalizedDisplayName(Object element, LocaleInformation locale)
    {
        if (!(element instanceof NameableElement) || locale == null)
        {
            return null;
        }
        LocalizableString displayName = ((NameableElement)element).getDisplayName();
        return displayName == null ? null : displayName.get(locale.getLocaleID());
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
     * Checks the permission configured under the given key.
     *
     * @param user the back-office user
     * @param authorizationObject the object the permission must be granted on
     * @param renderObject the rendered object
     * @param context the ID of the render element
     * @param permissionKey the configuration key whose value is the required permission's ID
     * @return true if no permission is configured, or the user has it on the authorization object
     */
    protected boolean isRenderStructureInjectionAllowed(User user, AuthorizationObject authorizationObject,
                    Object renderObject, String context, String permissionKey)
    {
        String permissionID = getConfigurationValue(permissionKey);
        if (permissionID == null || permissionID.trim().isEmpty())
        {
            return true;
        }
        if (user == null || authorizationObject == null)
        {
            return false;
        }

        AuthorizationMgr authorizationMgr = NamingMgr.getManager(AuthorizationMgr.class);
        if (authorizationMgr == null)
        {
            Logger.error(this, "No AuthorizationMgr to check permission '{}' for render element '{}'.",
                            permissionID, context);
            return false;
        }

        return authorizationMgr.checkRequiredPermission(user, new PermissionIdentifier(permissionID.trim()),
                        authorizationObject);
    }

    /**
     * Checks whether the elements of a definition are hidden by the configuration.
     *
     * @param definition the definition of the rendered object (a pagelet model element)
     * @param hideKey the configuration key whose value lists the qualified names of hidden definitions
     * @return true if the definition's qualified name is listed
     */
    protected boolean isRenderStructureElementHidden(Object definition, String hideKey)
    {
        if (!(definition instanceof ReferenceableElement))
        {
            return false;
        }
        String hidden = getConfigurationValue(hideKey);
        if (hidden == null || hidden.trim().isEmpty())
        {
            return false;
        }

        String qualifiedName = ((ReferenceableElement)definition).getQualifiedName();
        return Arrays.stream(hidden.split(",")).map(String::trim).anyMatch(name -> name.equals(qualifiedName));
    }

    private String getConfigurationValue(String key)
    {
        ApplicationBO applicationBO = getCurrentApplicationBO();
        return applicationBO == null ? null : applicationBO.getConfiguration().getString(key);
    }

    private ApplicationBO getCurrentApplicationBO()
    {
        var appContext = AppContextUtil.getCurrentAppContext();
        return appContext == null ? null : (ApplicationBO)appContext.getVariable("CurrentApplicationBO");
    }

    private static void appendMember(StringBuilder json, String name, String value)
    {
        if (json.length() > 1)
        {
            json.append(',');
        }
        appendString(json, name);
        json.append(':');
        appendValue(json, value);
    }

    private static void appendValue(StringBuilder json, Object value)
    {
        if (value == null)
        {
            json.append("null");
        }
        else if (value instanceof Number || value instanceof Boolean)
        {
            json.append(value);
        }
        else
        {
            appendString(json, value.toString());
        }
    }

    /**
     * Appends a JSON string; '&lt;' and '&gt;' are escaped too, so the snippet cannot end its HTML comment.
     */
    private static void appendString(StringBuilder json, String value)
    {
        json.append('"');
        for (char c : value.toCharArray())
        {
            switch(c)
            {
                case '"':
                    json.append("\\\"");
                    break;
                case '\\':
                    json.append("\\\\");
                    break;
                case '\n':
                    json.append("\\n");
                    break;
                case '\r':
                    json.append("\\r");
                    break;
                case '\t':
                    json.append("\\t");
                    break;
                default:
                    if (c < 0x20 || c == '<' || c == '>')
                    {
                        json.append(String.format("\\u%04x", (int)c));
                    }
                    else
                    {
                        json.append(c);
                    }
            }
        }
        json.append('"');
    }

    /**
     * One injection into the render structure.
     */
    public static final class RenderElementInjection
    {
        private final String renderElementID;
        private final String wrapperStartSnippet;
        private final String snippet;

        RenderElementInjection(String renderElementID, String wrapperStartSnippet, String snippet)
        {
            this.renderElementID = renderElementID;
            this.wrapperStartSnippet = wrapperStartSnippet;
            this.snippet = snippet;
        }

        public String getRenderElementID()
        {
            return renderElementID;
        }

        /**
         * @return the snippet to place before the element's already rendered content, or null
         */
        public String getWrapperStartSnippet()
        {
            return wrapperStartSnippet;
        }

        /**
         * @return the snippet to place at the output position of the injection, or null
         */
        public String getSnippet()
        {
            return snippet;
        }
    }
}
