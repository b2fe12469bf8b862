package com.cyrinor.sellside.storefront.base.internal.linkrenderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.url.URLAction;
import com.cyrinor.beehive.core.internal.url.URLParameter;
import com.cyrinor.beehive.core.internal.url.URLParameterSet;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.catalog.capi.CatalogBO;
import com.cyrinor.component.catalog.capi.CatalogBORepository;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class StorefrontLinkRendererCategoryImplTest
{
    private final DomainMgr domainMgr = mock(DomainMgr.class);

    private final CatalogMgr catalogMgr = mock(CatalogMgr.class);

    private final CatalogBORepository catalogs = mock(CatalogBORepository.class);

    private final URLComposer composer = mock(URLComposer.class);

    /**
     * A real dictionary rather than a mock, so values the renderer stores can be read back.
     */
    private final PipelineDictionary dictionary = new PipelineDictionaryImpl();

    private final Request request = mock(Request.class);

    private StorefrontLinkRendererCategoryImpl renderer;

    @BeforeEach
    void startHost()
    {
        // Registered before the renderer is taken from the object graph, so its dependencies
        // resolve to these mocks.
        NamingMgr.register(DomainMgr.class, domainMgr);
        NamingMgr.register(CatalogMgr.class, catalogMgr);
        renderer = NamingMgr.getObjectGraph().getInstance(StorefrontLinkRendererCategoryImpl.class);
        renderer.setAction("ViewStandardCatalog-Browse");
        ApplicationBO application = mock(ApplicationBO.class);
        // The catalog repository is reached through the current application held in the thread's
        // app context, which clearHost resets.
        when(application.getRepository("CatalogBORepository")).thenReturn(catalogs);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("CurrentApplicationBO")).thenReturn(application);
        AppContextUtil.setCurrentAppContext(appContext);
        when(request.getPipelineDictionary()).thenReturn(dictionary);
    }

    @AfterEach
    void clearHost()
    {
        // Both global registries are reset so mocks do not leak into the next test.
        NamingMgr.clear();
        AppContextUtil.setCurrentAppContext(null);
    }

    /**
     * @return "action?name=value&..." of what the renderer hands to the URL composer
     */
    static String composed(URLComposer composer, String protocol) throws Exception
    {
        ArgumentCaptor<URLAction> action = ArgumentCaptor.forClass(URLAction.class);
        ArgumentCaptor<URLParameterSet> parameters = ArgumentCaptor.forClass(URLParameterSet.class);
        // verify expects exactly one createURL call with true, the given protocol and two nulls.
        // The helper therefore must run after a single successful render, before any further call
        // to the same composer.
        verify(composer).createURL(eq(true), eq(protocol), isNull(), isNull(), action.capture(), parameters.capture());
        @SuppressWarnings("unchecked")
        List<URLParameter> list = (List<URLParameter>)field(parameters.getValue(), "parameters");
        // Parameters are encoded in their stored order, so the assertions also fix the order in
        // which the renderer adds them.
        return field(action.getValue(), "pipeline") + "?" + URLParameter.encodeURLParameters(list);
    }

    private static Object field(Object object, String name) throws Exception
    {
        // getDeclaredField sees only fields declared on the runtime class itself, not inherited
        // ones, and throws NoSuchFieldException otherwise.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /**
     * Stubs each hop with keys derived from the arguments. For category Cameras in domain X, the
     * category reports domain ID X-id and UUID Cameras-uuid. The catalog is then found by X-id,
     * and the category business object by Cameras-uuid.
     */
    private CatalogCategoryBO category(String domainName, String name, String catalogName)
    {
        Domain domain = mock(Domain.class);
        when(domainMgr.getDomainByName(domainName)).thenReturn(domain);
        CatalogCategory category = mock(CatalogCategory.class);
        when(category.getDomainID()).thenReturn(domainName + "-id");
        when(category.getUUID()).thenReturn(name + "-uuid");
        when(catalogMgr.getCatalogCategoryByName(name, domain)).thenReturn(category);
        CatalogCategoryBO categoryBO = mock(CatalogCategoryBO.class);
        CatalogBO catalog = mock(CatalogBO.class);
        when(catalog.getName()).thenReturn(catalogName);
        when(catalog.getCatalogCategoryBOByID(name + "-uuid")).thenReturn(categoryBO);
        when(catalogs.getCatalogBOByCatalogRepositoryBOID(domainName + "-id")).thenReturn(catalog);
        return categoryBO;
    }

    @Test
    void categoryLinkBrowsesTheCategoryInItsCatalog() throws Exception
    {
        CatalogCategoryBO cameras = category("inSPIRED-Computers", "Cameras", "Computers");
        // Matched loosely; the exact arguments are checked afterwards through composed.
        when(composer.createURL(eq(true), eq("https"), any(), any(), any(), any())).thenReturn("https://shop/cameras");

        // The user-info part of the URI names the category and the host names the domain.
        assertEquals("https://shop/cameras", renderer.onLink(new URI("category://Cameras@inSPIRED-Computers?Sort=name+asc&Page"),
                        composer, "https", request));

        assertSame(cameras, dictionary.get("CategoryBO"));
        // The link's own parameters come first, with the value-less Page written as Page=. After
        // them the renderer appends the category name and the catalog's name as CatalogID.
        assertEquals("ViewStandardCatalog-Browse?Sort=name+asc&Page=&CategoryName=Cameras&CatalogID=Computers",
                        composed(composer, "https"));
    }

    @Test
    void unknownOrIncompleteCategoryLinksAreNotRendered() throws Exception
    {
        // A complete chain for Cameras, so each link below fails at one step only.
        category("inSPIRED-Computers", "Cameras", "Computers");

        // In order: a scheme other than category, a link with no @ part, a domain unknown to the
        // domain manager, a category unknown to the catalog manager, and below one whose catalog
        // cannot be found.
        assertNull(renderer.onLink(new URI("page://Cameras@inSPIRED-Computers"), composer, "https", request));
        assertNull(renderer.onLink(new URI("category://Cameras"), composer, "https", request));
        assertNull(renderer.onLink(new URI("category://Cameras@inSPIRED-Unknown"), composer, "https", request));
        assertNull(renderer.onLink(new URI("category://Tablets@inSPIRED-Computers"), composer, "https", request));
        // Overrides the catalog stub made by category(), so only the last hop fails.
        when(catalogs.getCatalogBOByCatalogRepositoryBOID("inSPIRED-Computers-id")).thenReturn(null);
        assertNull(renderer.onLink(new URI("category://Cameras@inSPIRED-Computers"), composer, "https", request));
        // No failed lookup leaves a business object behind in the dictionary.
        assertNull(dictionary.get("CategoryBO"));
    }
}
