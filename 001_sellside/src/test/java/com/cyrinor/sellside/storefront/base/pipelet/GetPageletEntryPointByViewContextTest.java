/*
 * Tests the pipelet that finds a pagelet entry point for a view context by searching context
 * objects in turn, with the category or the product lookup strategy named by its Strategy setting.
 * Before each test the app context returns the application, both strategy objects and an
 * application BO, and NamingMgr gets an assignment strategy provider whose strategy hands out the
 * lookup mock stored in the lookups map for each context object. Every object gets a lookup with
 * no assignments, so no search succeeds. The tests check which objects, domains, view contexts and
 * qualified names were searched before the view context's fallback entry point, if one is stubbed,
 * is taken.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.foundation.capi.assignment.AssignmentStrategy;
import com.cyrinor.component.foundation.capi.assignment.AssignmentStrategyProvider;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameter;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.component.pmc.capi.viewcontext.assignment.AbstractPageletEntryPointViewContextObjectAssignmentLookup;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.internal.ORMProductBOImpl;
import com.cyrinor.sellside.storefront.base.internal.lookup.CategoryPageletEntryPointLookupStrategy;
import com.cyrinor.sellside.storefront.base.internal.lookup.ProductPageletEntryPointLookupStrategy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GetPageletEntryPointByViewContextTest
{
    /**
     * The mocks and the lookups map are fields so that setup, helpers and assertions share them;
     * JUnit creates a fresh instance for each test by default.
     */
    private final Application application = mock(Application.class);

    private final App app = mock(App.class);

    private final Domain domain = mock(Domain.class);

    /**
     * Holds the lookup mock for each context object: withoutAssignments fills it and
     * verifyLookedUp reads it back.
     */
    private final Map<PersistentObject, AbstractPageletEntryPointViewContextObjectAssignmentLookup<?>> lookups = new HashMap<>();

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @BeforeEach
    void startHost()
    {
        AppContext appContext = mock(AppContext.class);
        when(appContext.getApp()).thenReturn(app);
        when(appContext.getVariable("Application")).thenReturn(application);
        when(appContext.getVariable("CurrentApplicationBO")).thenReturn(mock(ApplicationBO.class));
        AppContextUtil.setCurrentAppContext(appContext);
        when(app.getNamedObject("CategoryPageletEntryPointLookupStrategy")).thenReturn(new CategoryPageletEntryPointLookupStrategy());
        when(app.getNamedObject("ProductPageletEntryPointLookupStrategy")).thenReturn(new ProductPageletEntryPointLookupStrategy());
        AssignmentStrategy strategy = mock(AssignmentStrategy.class);
        // The second argument is the context object, so the strategy answers with the lookup
        // stored for that object, or null for one never registered.
        when(strategy.getAssignmentLookupStrategy(eq(null), any())).thenAnswer(i -> lookups.get(i.getArgument(1)));
        AssignmentStrategyProvider provider = mock(AssignmentStrategyProvider.class);
        // Stubbed only for this test's application and the PageletEntryPoint type, with any
        // assignment class.
        when(provider.getAssignmentStrategy(eq(application), eq(PageletEntryPoint.class), any(Class.class))).thenReturn(strategy);
        // Registered through a static call, which is why clearHost clears NamingMgr.
        NamingMgr.register(AssignmentStrategyProvider.class, provider);
    }

    /**
     * Both the NamingMgr registration and the current app context are set through static calls, so
     * they are removed to keep later tests from seeing them.
     */
    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        AppContextUtil.setCurrentAppContext(null);
    }

    /**
     * Registers for the object a lookup whose assignment list is empty, so searching that object
     * yields no entry point; returns the object to allow inline use.
     */
    private <T extends PersistentObject> T withoutAssignments(T contextObject)
    {
        AbstractPageletEntryPointViewContextObjectAssignmentLookup<?> lookup = mock(
                        AbstractPageletEntryPointViewContextObjectAssignmentLookup.class);
        when(lookup.getAssignments()).thenReturn(Collections.emptyList());
        lookups.put(contextObject, lookup);
        return contextObject;
    }

    /**
     * Wraps a mocked persistent category, reached through PersistentObjectBOExtension, in a
     * category BO with the given parent; a null parent makes it a root.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private CatalogCategoryBO category(CatalogCategoryBO parent)
    {
        CatalogCategory category = withoutAssignments(mock(CatalogCategory.class));
        PersistentObjectBOExtension extension = mock(PersistentObjectBOExtension.class);
        when(extension.getPersistentObject()).thenReturn(category);
        CatalogCategoryBO categoryBO = mock(CatalogCategoryBO.class);
        when(categoryBO.getExtension(PersistentObjectBOExtension.class)).thenReturn(extension);
        when(categoryBO.getParentCatalogCategoryBO()).thenReturn(parent);
        return categoryBO;
    }

    /**
     * Checks that the lookup for the category's persistent object got that object, the test
     * domain, the view context and the inclusion qualified name as its search parameters.
     */
    @SuppressWarnings("unchecked")
    private void verifyLookedUp(CatalogCategoryBO categoryBO, ViewContext viewContext, String inclusion)
    {
        Object category = ((PersistentObjectBOExtension<?>)categoryBO.getExtension(PersistentObjectBOExtension.class))
                        .getPersistentObject();
        AbstractPageletEntryPointViewContextObjectAssignmentLookup<Object> lookup = (AbstractPageletEntryPointViewContextObjectAssignmentLookup<Object>)lookups
                        .get(category);
        verify(lookup).setSearchParameterTo(category);
        verify(lookup).setSearchParameterDomain(domain);
        verify(lookup).setSearchParameterViewContext(viewContext);
        verify(lookup).setSearchParameterDefinitionQualifiedName(inclusion);
    }

    /**
     * Builds a view context whose context object relation has the given qualified name and whose
     * configuration parameters are an empty map unless a test stubs another.
     */
    private static ViewContext viewContext(String relation)
    {
        ContextObjectRelation<?> contextObjectRelation = mock(ContextObjectRelation.class);
        when(contextObjectRelation.getQualifiedName()).thenReturn(relation);
        ViewContext viewContext = mock(ViewContext.class);
        when(viewContext.getContextObjectRelation()).thenReturn((ContextObjectRelation)contextObjectRelation);
        when(viewContext.getConfigurationParametersAsMap()).thenReturn(new HashMap<>());
        return viewContext;
    }

    /**
     * ViewContextInclusionName is content, and the expected qualified names join it to the
     * relation name with a hyphen, so app:CategoryRelation becomes app:CategoryRelation-content.
     */
    private PipelineDictionary input(ViewContext viewContext, CatalogCategoryBO category, ProductBO product)
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("Domain", domain);
        dict.put("ViewContext", viewContext);
        dict.put("ViewContextInclusionName", "content");
        dict.put("CategoryBO", category);
        dict.put("ProductBO", product);
        return dict;
    }

    /**
     * Strategy is put into the configuration before init, since init is where a missing or unknown
     * strategy is rejected.
     */
    private static GetPageletEntryPointByViewContext pipelet(String strategy) throws Exception
    {
        GetPageletEntryPointByViewContext pipelet = new GetPageletEntryPointByViewContext();
        pipelet.getConfiguration().put("Strategy", strategy);
        pipelet.init();
        return pipelet;
    }

    @Test
    void categoryPageWalksUpTheCategoryTreeBeforeTakingTheFallback() throws Exception
    {
        ViewContext viewContext = viewContext("app:CategoryRelation");
        PageletEntryPoint fallback = mock(PageletEntryPoint.class);
        // The fallback is stubbed only for the full qualified name, so it is returned only if the
        // pipelet asks with the relation name joined to content.
        when(viewContext.getPageletEntryPointFallback("app:CategoryRelation-content")).thenReturn(fallback);
        CatalogCategoryBO parent = category(null);
        CatalogCategoryBO cameras = category(parent);
        PipelineDictionary dict = input(viewContext, cameras, null);

        // Both cameras and its parent are searched without result, so the fallback is returned and
        // the run ends with PIPELET_NEXT.
        assertEquals(GetPageletEntryPointByViewContext.PIPELET_NEXT, pipelet("Category").execute(dict));

        assertSame(fallback, dict.get("PageletEntryPoint"));
        verifyLookedUp(cameras, viewContext, "app:CategoryRelation-content");
        verifyLookedUp(parent, viewContext, "app:CategoryRelation-content");
    }

    @Test
    void parentCategoriesAreLookedUpInTheSubCategoryViewContextWhenOneIsConfigured() throws Exception
    {
        ViewContext viewContext = viewContext("app:CategoryRelation");
        ViewContext subCategories = viewContext("app:SubCategoryRelation");
        // The parent's qualified name comes from this view context's definition name, giving
        // app:SubCategoryViewContext-content rather than its relation name.
        when(subCategories.getDefinitionQualifiedName()).thenReturn("app:SubCategoryViewContext");
        ConfigurationParameter parameter = mock(ConfigurationParameter.class);
        when(parameter.getValue()).thenReturn(subCategories);
        when(viewContext.getConfigurationParametersAsMap()).thenReturn(Collections.singletonMap("SubCategoryViewContext", parameter));
        CatalogCategoryBO parent = category(null);
        CatalogCategoryBO cameras = category(parent);

        // No fallback is stubbed on either view context, so Mockito returns null and the run ends
        // with PIPELET_ERROR.
        assertEquals(GetPageletEntryPointByViewContext.PIPELET_ERROR,
                        pipelet("Category").execute(input(viewContext, cameras, null)));

        // Only the starting category is searched in the original view context; the parent is
        // searched in the one given by SubCategoryViewContext.
        verifyLookedUp(cameras, viewContext, "app:CategoryRelation-content");
        verifyLookedUp(parent, subCategories, "app:SubCategoryViewContext-content");
    }

    @Test
    void productPageLooksAtTheProductThenTheBrowsedAndTheDefaultCategory() throws Exception
    {
        ViewContext viewContext = viewContext("app:ProductRelation");
        PageletEntryPoint fallback = mock(PageletEntryPoint.class);
        when(viewContext.getPageletEntryPointFallback("app:ProductRelation-content")).thenReturn(fallback);
        CatalogCategoryBO browsed = category(null);
        CatalogCategoryBO defaultCategory = category(null);
        // The product is an ORMProductBOImpl mock so that its ProductPO, which has its own empty
        // lookup, can be supplied through getProductPO.
        ProductPO productPO = withoutAssignments(mock(ProductPO.class));
        ORMProductBOImpl product = mock(ORMProductBOImpl.class);
        when(product.getProductPO()).thenReturn(productPO);
        when(product.getDefaultCatalogCategory()).thenReturn(defaultCategory);
        PipelineDictionary dict = input(viewContext, browsed, product);

        pipelet("Product").execute(dict);

        assertSame(fallback, dict.get("PageletEntryPoint"));
        // The product lookup is checked only for its qualified name, then the browsed category and
        // the default category are checked in full.
        verify(lookups.get(productPO)).setSearchParameterDefinitionQualifiedName("app:ProductRelation-content");
        verifyLookedUp(browsed, viewContext, "app:ProductRelation-content");
        verifyLookedUp(defaultCategory, viewContext, "app:ProductRelation-content");
    }

    @Test
    void strategyMustBeConfiguredAndKnown() throws Exception
    {
        // Init fails with no Strategy configured and with a strategy name that matches no known
        // strategy.
        assertThrows(PipelineInitializationException.class, () -> new GetPageletEntryPointByViewContext().init());
        assertThrows(PipelineInitializationException.class, () -> pipelet("com.example.NoSuchStrategy"));
        // When the app returns null for the category strategy, init still succeeds and the failure
        // appears on execute as PipeletExecutionException.
        when(app.getNamedObject("CategoryPageletEntryPointLookupStrategy")).thenReturn(null);
        assertThrows(PipeletExecutionException.class,
                        () -> pipelet("Category").execute(input(viewContext("app:CategoryRelation"), category(null), null)));
    }
}
