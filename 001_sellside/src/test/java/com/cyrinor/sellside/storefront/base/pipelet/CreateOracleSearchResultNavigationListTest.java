/*
 * Tests a pipelet that builds a ListNavigationVO for search results. The list objects come from
 * the ProductBOs iterator, while the paging numbers and PageableID come from a separate
 * PageableIterator under Products. The search term and sorting attribute are copied into the VO.
 * Each test registers its own builder factory through registerBuilderFactory(), so the failure
 * test can register none. The teardown clears the app context after every test.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVO;
import com.cyrinor.sellside.storefront.base.internal.common.ListNavigationVOBuilderFactoryImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CreateOracleSearchResultNavigationListTest
{
    @AfterEach
    void clearHost()
    {
        AppContextUtil.setCurrentAppContext(null);
    }

    /**
     * Takes Object so a test can pass null and simulate a missing factory.
     */
    private static void registerBuilderFactory(Object factory)
    {
        App app = mock(App.class);
        when(app.getNamedObject("ListNavigationVOBuilderFactory")).thenReturn(factory);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getApp()).thenReturn(app);
        AppContextUtil.setCurrentAppContext(appContext);
    }

    /**
     * productBOs supplies the listed objects and products supplies the paging, so the two can
     * differ.
     */
    private static PipelineDictionary input(Iterator<?> productBOs, PageableIterator<?> products, Map<String, String> params)
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ProductBOs", productBOs);
        dict.put("Products", products);
        dict.put("SearchTerm", "shoes");
        dict.put("SortingAttribute", "price");
        dict.put("HandlerPipeline", "ViewParametricSearch-Browse");
        dict.put("GenericHandlerPipelineParams", params);
        return dict;
    }

    @Test
    void searchTermAndThePagingOfTheProductsAreKept() throws Exception
    {
        registerBuilderFactory(new ListNavigationVOBuilderFactoryImpl());
        PageableIterator<?> products = mock(PageableIterator.class);
        when(products.getPageCount()).thenReturn(5);
        when(products.getPage()).thenReturn(3);
        when(products.getElementCount()).thenReturn(47);
        // 47 elements at 10 per page give 5 pages, with page 3 current.
        when(products.getPageSize()).thenReturn(10);
        when(products.getID()).thenReturn("PG-9");
        Iterator<String> productBOs = Arrays.asList("p1", "p2").iterator();
        Map<String, String> params = new HashMap<>();
        PipelineDictionary dict = input(productBOs, products, params);

        new CreateOracleSearchResultNavigationList().execute(dict);

        ListNavigationVO vo = dict.get("ListNavigationVO");
        // The list objects are the ProductBOs iterator itself, not the Products pageable.
        assertSame(productBOs, vo.getListObjects());
        assertEquals("shoes", vo.getSearchTerm());
        assertEquals("price", vo.getSortingAttribute());
        assertEquals(10, vo.getPageSize());
        assertEquals(3, vo.getCurrentPage());
        assertEquals(5, vo.getPageCount());
        assertEquals(47, vo.getElementCount());
        // The PageableID comes from the Products pageable and is written into the caller's params
        // map.
        assertEquals("PG-9", params.get("PageableID"));
    }

    @Test
    void withoutRegisteredBuilderFactoryItFails()
    {
        // The app now returns null for the factory name.
        registerBuilderFactory(null);
        PipelineDictionary dict = input(null, null, new HashMap<>());

        NullPointerException e = assertThrows(NullPointerException.class,
                        () -> new CreateOracleSearchResultNavigationList().execute(dict));
        // Although the product inputs are null too, the error reported is the missing factory,
        // with this exact message.
        assertEquals("There is no named component ListNavigationVOBuilderFactory registered in the system!", e.getMessage());
    }
}
