/*
 * StorefrontEditingContext built from the preview context of the current application. The
 * constructor injects its providers, then walks from the current ApplicationBO to its preview
 * extension, to the PreviewContextBO, and to its storefront-editing configuration extension. It
 * copies the user, the management application and the authorization object. It then resolves the
 * content repository domain of the management application. isAvailable uses that domain to test
 * whether an object's domain is among the sharing domains. Rendering info is plain state, set by
 * callers. Every getMenuType overload returns MenuType.NullMenu.
 */
package com.cyrinor.sellside.preview.internal.sfe;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.SlotPageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.rendering.MenuType;
import com.cyrinor.component.pmc.capi.rendering.RenderingInfo;
import com.cyrinor.component.pmc.capi.rendering.StorefrontEditingContext;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelperProvider;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.capi.ApplicationBOPreviewExtension;
import com.cyrinor.sellside.preview.capi.PreviewContextBOStorefrontEditingConfigurationExtension;

import java.util.Date;

import javax.inject.Inject;

/**
 * Implementation for {@link StorefrontEditingContext}
 *
 */
public class StorefrontEditingContextImpl implements StorefrontEditingContext
{

    /**
     * Resolved once in the constructor from the management application, and read by isAvailable.
     */
    private Domain contentRepositoryDomain;

    private User user;

    private AuthorizationObject authorizationObject;

    private ApplicationBO managementApplicationBO;

    /**
     * Null until setRenderingInfo is called.
     */
    private RenderingInfo renderingInfo;

    /**
     * Filled by NamingMgr.injectMembers in the constructor, not by a caller.
     */
    @Inject
    private ContentSharingHelperProvider provider;

    @Inject
    private CurrentApplicationBOProvider caboProvider;


    public StorefrontEditingContextImpl()
    {
        // Must run first: caboProvider is used on the next line and would still be null otherwise.
        NamingMgr.injectMembers(this);

        ApplicationBO currentApplicationBO = caboProvider.get();

        // No step of this chain is null-checked. If the configuration extension is absent, which
        // happens when its factory finds no enabled attribute, the constructor throws a
        // NullPointerException.
        ApplicationBOPreviewExtension previewExtension = (ApplicationBOPreviewExtension)currentApplicationBO.getExtension(ApplicationBOPreviewExtension.class);

        PreviewContextBO previewContextBO = previewExtension.getPreviewContextBO();

        PreviewContextBOStorefrontEditingConfigurationExtension sfeConfigExtension = (PreviewContextBOStorefrontEditingConfigurationExtension)previewContextBO
                                                                                                                                                                .getExtension(PreviewContextBOStorefrontEditingConfigurationExtension.class);
        user = sfeConfigExtension.getBackofficeUser();
        managementApplicationBO = sfeConfigExtension.getManagementApplicationBO();
        authorizationObject = sfeConfigExtension.getAuthorizationObject();

        // ContentSharingProvider needs an Application, so the management ApplicationBO is
        // unwrapped to its persistent object through PersistentObjectBOExtension.
        Application managementApplication = (Application)((PersistentObjectBOExtension)managementApplicationBO.getExtension(PersistentObjectBOExtension.class)).getPersistentObject();

        ContentSharingProvider csp = (ContentSharingProvider)NamingMgr.getProvider(ContentSharingProvider.class);
        contentRepositoryDomain = csp.getContentRepositoryDomainByApplication(managementApplication);
    }

    public User getBackofficeUser()
    {
        return this.user;
    }


    public Domain getContentRepositoryDomain()
    {
        return contentRepositoryDomain;
    }


    public AuthorizationObject getAuthorizationObject()
    {
        return authorizationObject;
    }


    public boolean hasPermission(String permissionID)
    {
        throw new UnsupportedOperationException();
    }


    public boolean isShared(PersistentObject po)
    {
        throw new UnsupportedOperationException();
    }


    public boolean isOwnerOf(PersistentObject po)
    {
        throw new UnsupportedOperationException();
    }


    public boolean isAvailable(PersistentObject po)
    {
        // Gets the sharing helper for the content repository domain on each call. The object is
        // available only when its own domain UUID is in the helper's set of domain UUIDs: for
        // example, an object in a domain outside that set returns false.
        ContentSharingHelper csh = provider.get(getContentRepositoryDomain());
        return csh.getDomainUUIDsAsSet().contains(po.getDomain().getUUID());
    }


    @Override
    public RenderingInfo getRenderingInfo()
    {
        return renderingInfo;
    }


    @Override
    public void setRenderingInfo(RenderingInfo renderingInfo)
    {
        // Stores the reference as given, so getRenderingInfo returns the same object.
        this.renderingInfo = renderingInfo;
    }


    public MenuType getMenuType(Slot slot, Date date)
    {
        // Returns NullMenu whatever the slot and date, as each of the other getMenuType overloads
        // also does.
        return MenuType.NullMenu;
    }


    public MenuType getMenuType(Slot slot, Pagelet pagelet)
    {
        return MenuType.NullMenu;
    }


    public MenuType getMenuType(Slot slot, SlotPageletAssignment assignment, Pagelet pagelet)
    {
        return MenuType.NullMenu;
    }


    public MenuType getMenuType(Pagelet pagelet)
    {
        return MenuType.NullMenu;
    }


    public boolean isMasterEditingContext()
    {
        throw new UnsupportedOperationException();
    }


    public SlotPageletAssignment getSlotSubPageletAssignment(Slot slot, Pagelet pagelet, Date date)
    {
        throw new UnsupportedOperationException();
    }


    public boolean isDynamic(Slot slot)
    {
        throw new UnsupportedOperationException();
    }


    public PageletAssignment<?> getSelectedPageAssignment()
    {
        throw new UnsupportedOperationException();
    }


    public boolean hasSelectedPageAssignment()
    {
        throw new UnsupportedOperationException();
    }
}
