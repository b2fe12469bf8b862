/*
 * Handles render events for catalog categories during storefront editing by wrapping each eligible
 * category's markup in a start snippet before rendering and an end snippet after it. Eligibility
 * is checked against the catalog repository of the management application configured in the
 * current preview context. There the category's catalog is found by name and reduced to its
 * original, and a category with the same name must exist in it. The start snippet carries the
 * category's display data plus the owning catalog's UUID as a custom attribute. Injection is also
 * gated by the catalog category permission key.
 */
package com.cyrinor.sellside.storefront.base.internal.storefrontediting;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.catalog.capi.CatalogBO;
import com.cyrinor.component.catalog.capi.CatalogBORepository;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.mvc.capi.catalog.Catalog;
import com.cyrinor.component.pmc.capi.rendering.RenderEntity;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.capi.ApplicationBOPreviewExtension;
import com.cyrinor.sellside.preview.capi.PreviewContextBOStorefrontEditingConfigurationExtension;
import com.cyrinor.sellside.storefront.base.capi.storefrontediting.AbstractRenderStructureBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Renders {@link CatalogCategoryBO} render elements for Storefront Editing.
 *
 */
public class CatalogCategoryRenderStructureBuilder extends AbstractRenderStructureBuilder<CatalogCategoryBO>
{

    @Override
    public void notifyRendering(RenderEvent<CatalogCategoryBO> renderEvent)
    {
        // Outside storefront editing nothing is injected, and the repository lookups below are
        // skipped.
        if(!isStorefrontEditingActive())
        {
            Logger.debug(this, "No need to build render structure due to not being in storefront editing context.");
            return;
        }

        RenderEntity<CatalogCategoryBO> re = renderEvent.getRenderEntity();
        CatalogCategoryBO ro = re.getRenderObject();

        // to check eligibility in context we have to check if the SubCatalog in the context contains the Category,
        // as the Category may be shared between multiple Catalogs
        CatalogBORepository catalogBORepository = getCatalogBORepository();
        // The lookup is by catalog name in the management application's repository, not through
        // the category's own catalog object. A null result leaves catalogCategoryBO null, which
        // ends processing below.
        CatalogBO catalogBO = catalogBORepository.getCatalogBOByCatalogName(ro.getCatalogBO().getName());
        CatalogCategoryBO catalogCategoryBO = null;
        if(catalogBO != null)
        {
            // use original here to avoid iterating over all proxies of a category if e.g. a shared catalog category proxy is to be checked
            catalogBO = catalogBO.getOriginalCatalogBO();
            String catalogName = catalogBO.getName();
            // Every catalog is scanned, with proxies resolved to their originals before the name
            // comparison. When several resolve to the same name, the category from the last one
            // scanned is kept, even if it is null.
            for(CatalogBO catalog : catalogBORepository.getAllCatalogBOs())
            {
                if(catalog.isProxy())
                {
                    catalog = catalog.getOriginalCatalogBO();
                }

                if(catalogName.equals(catalog.getName()))
                {
                    catalogCategoryBO = catalog.getCatalogCategoryBOByName(ro.getName());
                }
            }

        }

        if(catalogCategoryBO == null)
        {
            Logger.debug(this, "Catalog Category '{}' is not eligible for editing as it does not exist in this context.",
                            ro.getName());
            return;
        }

        String renderElementSnippet = null;
        RenderProcessState state = renderEvent.getRenderProcessState();

        String renderElement_ID = re.getId();
        // Uses the display name for the event's locale when there is one, otherwise the category
        // name.
        String renderElement_DisplayName = (ro.getDisplayName(renderEvent.getLocale()) != null) ? ro
                        .getDisplayName(renderEvent.getLocale()) : ro.getName();
        String renderElement_DisplayType = "Catalog Category";
        String renderObject_Type = "CatalogCategory";
        String renderObject_ID = ro.getID();
        String renderObject_DomainID = ro.getDomainID();
        // catalogBO is non-null here because a category was found, and it is the original catalog,
        // so the UUID stored below is that of the original's persistent Catalog rather than of a
        // proxy.
        Catalog catalog = (Catalog)((PersistentObjectBOExtension)catalogBO
                        .getExtension(PersistentObjectBOExtension.class)).getPersistentObject();

        Map<String, Object> reCustomAttributes = new HashMap<String, Object>();
        reCustomAttributes.put("CatalogUUID", catalog.getUUID());

        // Before rendering, the full start snippet is built; after rendering, only the closing
        // snippet keyed by the render element ID. For any other state the snippet stays null.
        if(state == RenderProcessState.PRE_RENDERING)
        {
            renderElementSnippet = createRenderElementStartSnippet(renderElement_ID, renderElement_DisplayName,
                            renderElement_DisplayType, null, renderObject_ID, renderObject_DomainID, renderObject_Type,
                            reCustomAttributes);
        }
        else if(state == RenderProcessState.POST_RENDERING)
        {
            renderElementSnippet = createRenderElementEndSnippet(renderElement_ID);
        }

        // The start snippet and the end snippet both go in the third argument, with the second
        // left null. This call runs for every state once the category is eligible.
        injectRenderElementWrapper(renderElement_ID, null, renderElementSnippet, ro);
    }

    /**
     * Returns the {@link CatalogBORepository} of the management application configured in the storefront editing
     * configuration of the current preview context.
     *
     * @return the {@link CatalogBORepository} of the management application
     */
    private CatalogBORepository getCatalogBORepository()
    {
        // Walks from the application stored in the app context under "CurrentApplicationBO",
        // through its preview extension and the preview context's storefront editing
        // configuration, to the management application. That application is then asked for the
        // repository registered as "CatalogBORepository". The lookup is repeated on every render
        // event.
        AppContext appContext = AppContextUtil.getCurrentAppContext();
        ApplicationBO currentApplicationBO = (ApplicationBO)appContext.getVariable("CurrentApplicationBO");
        ApplicationBOPreviewExtension previewExtension = (ApplicationBOPreviewExtension)currentApplicationBO
                        .getExtension(ApplicationBOPreviewExtension.class);
        PreviewContextBO previewContextBO = previewExtension.getPreviewContextBO();
        PreviewContextBOStorefrontEditingConfigurationExtension sfeConfigExtension = (PreviewContextBOStorefrontEditingConfigurationExtension)previewContextBO
                        .getExtension(PreviewContextBOStorefrontEditingConfigurationExtension.class);
        ApplicationBO managementApplicationBO = sfeConfigExtension.getManagementApplicationBO();
        CatalogBORepository catalogBORepository = (CatalogBORepository)managementApplicationBO
                        .getRepository("CatalogBORepository");
        return catalogBORepository;
    }

    @Override
    protected boolean isRenderStructureInjectionAllowed(User user, AuthorizationObject authorizationObject,
                    Object renderObject, String context)
    {
        // Delegates to the base class check with the catalog category permission key.
        return isRenderStructureInjectionAllowed(user, authorizationObject, renderObject, context,
                        "renderelement.catalogcategory.permission");
    }

    @Override
    public Class<CatalogCategoryBO> getRenderedClass()
    {

        return CatalogCategoryBO.class;
    }
}
