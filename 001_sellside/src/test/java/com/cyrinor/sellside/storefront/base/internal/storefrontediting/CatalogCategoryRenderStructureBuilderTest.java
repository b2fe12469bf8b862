/*
 * Checks when the catalog category builder wraps a rendered category in start and end snippets for
 * storefront editing. Setup wires the preview chain the builder is expected to follow: the preview
 * context in the session, its storefront editing configuration attribute, the management
 * application named there, and that application's catalog repository. A category is wrapped only
 * when its catalog is among the managed catalogs, and the snippet data then carries the UUID of
 * the original catalog. Otherwise nothing is injected. The helpers derive UUIDs and IDs from the
 * names they are given.
 */
package com.cyrinor.sellside.storefront.base.internal.storefrontediting;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.catalog.capi.CatalogBO;
import com.cyrinor.component.catalog.capi.CatalogBORepository;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.mvc.capi.catalog.Catalog;
import com.cyrinor.component.pmc.capi.rendering.RenderProcessState;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.capi.ApplicationBOPreviewExtension;
import com.cyrinor.sellside.preview.capi.PreviewContextBOStorefrontEditingConfigurationExtension;
import com.cyrinor.sellside.preview.internal.ApplicationBOPreviewExtensionImpl;
import com.cyrinor.sellside.preview.internal.sfe.PreviewContextBOStorefrontEditingConfigurationExtensionImpl;
import com.cyrinor.sellside.preview.internal.sfe.PreviewStorefrontEditingConfiguration;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CatalogCategoryRenderStructureBuilderTest extends StorefrontEditingSession
{
    /**
     * Catalog repository of the management application; each test stubs which catalogs it holds.
     */
    private final CatalogBORepository managedCatalogs = mock(CatalogBORepository.class);

    private final CatalogCategoryRenderStructureBuilder builder = new CatalogCategoryRenderStructureBuilder();

    /**
     * The catalogs of the management application named in the storefront editing configuration of the preview.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @BeforeEach
    void configurePreview()
    {
        // The session key stubbed below, PreviewContext4_storefront, ends in this application ID.
        when(application.getID()).thenReturn("storefront");
        // thenAnswer builds a real extension on each call, so the actual preview extension code
        // runs against these mocks.
        when(application.getExtension(ApplicationBOPreviewExtension.class))
                        .thenAnswer(i -> new ApplicationBOPreviewExtensionImpl("PreviewExtension", application));
        PreviewContextBO preview = mock(PreviewContextBO.class);
        when(session.getObject("PreviewContext4_storefront")).thenReturn(preview);
        when(preview.getExtension(PreviewContextBOStorefrontEditingConfigurationExtension.class)).thenAnswer(
                        i -> new PreviewContextBOStorefrontEditingConfigurationExtensionImpl("StorefrontEditing", preview));
        PreviewConfigurationAttributeValue value = mock(PreviewConfigurationAttributeValue.class);
        // The second argument matches the ID under which the management application is registered
        // in the repository stub below.
        when(value.getValueObject()).thenReturn(new PreviewStorefrontEditingConfiguration("editor", "management", null));
        PreviewConfigurationAttribute attribute = mock(PreviewConfigurationAttribute.class);
        // An enabled attribute with a selected value whose object is the configuration above.
        when(attribute.isEnabled()).thenReturn(true);
        when(attribute.getSelectedValue()).thenReturn(value);
        when(preview.getPreviewConfigurationAttribute("PreviewStorefrontEditing")).thenReturn(attribute);
        ApplicationBO management = mock(ApplicationBO.class);
        when(management.getRepository("CatalogBORepository")).thenReturn(managedCatalogs);
        ApplicationBORepository applications = mock(ApplicationBORepository.class);
        when(applications.getApplicationBOByID("management")).thenReturn(management);
        when(application.getRepository()).thenReturn(applications);
        // Grants the category render element permission for exactly this editor and channel.
        when(injector.isInjectionAllowed(EDITOR, CHANNEL, "renderelement.catalogcategory.permission")).thenReturn(true);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static CatalogBO catalog(String name, boolean proxy, CatalogBO original)
    {
        CatalogBO catalog = mock(CatalogBO.class);
        when(catalog.getName()).thenReturn(name);
        when(catalog.isProxy()).thenReturn(proxy);
        when(catalog.getOriginalCatalogBO()).thenReturn(original == null ? catalog : original);
        // The mock implements both Catalog and PersistentObject, so one object can be returned as
        // the extension's persistent object and still answer getUUID.
        Catalog persistent = mock(Catalog.class, withSettings().extraInterfaces(PersistentObject.class));
        when(persistent.getUUID()).thenReturn(name + "-uuid");
        PersistentObjectBOExtension extension = mock(PersistentObjectBOExtension.class);
        when(extension.getPersistentObject()).thenReturn((PersistentObject)persistent);
        when(catalog.getExtension(PersistentObjectBOExtension.class)).thenReturn(extension);
        return catalog;
    }

    private CatalogCategoryBO category(CatalogBO catalog, String name, String displayName)
    {
        // The category ID is the name plus -id, e.g. Notebooks-id. The display name is stubbed
        // only for the shared locale mock.
        CatalogCategoryBO category = mock(CatalogCategoryBO.class);
        when(category.getCatalogBO()).thenReturn(catalog);
        when(category.getName()).thenReturn(name);
        when(category.getDisplayName(locale)).thenReturn(displayName);
        when(category.getID()).thenReturn(name + "-id");
        when(category.getDomainID()).thenReturn("catalog-domain");
        return category;
    }

    @Test
    void categoriesOfTheManagedCatalogsAreWrappedWithTheirCatalog()
    {
        CatalogBO computers = catalog("Computers", false, null);
        // A proxy named Computers-proxy whose original is the Computers catalog.
        CatalogBO sharedComputers = catalog("Computers-proxy", true, computers);
        CatalogBO cameras = catalog("Cameras", false, null);
        // Looking up the category's catalog name in the managed repository yields the proxy, not
        // the catalog itself.
        when(managedCatalogs.getCatalogBOByCatalogName("Computers")).thenReturn(sharedComputers);
        when(managedCatalogs.getAllCatalogBOs()).thenReturn(Arrays.asList(cameras, sharedComputers));
        // Null display name; the expected snippet falls back to the category name Notebooks.
        CatalogCategoryBO notebooks = category(computers, "Notebooks", null);
        when(computers.getCatalogCategoryBOByName("Notebooks")).thenReturn(notebooks);

        builder.notifyRendering(event("re-1", notebooks, RenderProcessState.PRE_RENDERING, null));
        builder.notifyRendering(event("re-1", notebooks, RenderProcessState.POST_RENDERING, null));

        // The UUID is Computers-uuid, the original catalog's, although the managed repository
        // returned the proxy; the type label is Catalog Category.
        verify(injector).createStartSnippet("re-1", "Notebooks", "Catalog Category", null, "Notebooks-id", "catalog-domain",
                        "CatalogCategory", Collections.singletonMap("CatalogUUID", "Computers-uuid"));
        // The start snippet is injected on pre-rendering and the end snippet on post-rendering,
        // each with a null second argument.
        verify(injector).inject("re-1", null, "<start>");
        verify(injector).inject("re-1", null, "<end>");
    }

    @Test
    void categoriesOutsideTheManagedCatalogsAreNotWrapped()
    {
        CatalogBO foreign = catalog("Foreign", false, null);
        // No managed catalogs at all, so the Foreign catalog cannot match.
        when(managedCatalogs.getAllCatalogBOs()).thenReturn(Collections.emptyList());

        builder.notifyRendering(event("re-1", category(foreign, "Toys", "Toys"), RenderProcessState.PRE_RENDERING, null));

        // Nothing at all is injected for a category outside the managed catalogs.
        verify(injector, never()).inject(anyString(), any(), any());
    }
}
