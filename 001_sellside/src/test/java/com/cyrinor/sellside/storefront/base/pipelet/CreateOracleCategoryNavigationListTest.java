/*
 * Tests a pipelet that builds a ListNavigationVO from a PageableIterator found under ProductBOs.
 * It reads page size, current page, page count and element count from the iterator, and copies the
 * sorting attribute. It writes the iterator's ID into the handler params as PageableID and allows
 * page caching. Without products the VO is still built, with null paging. Without the
 * GenericHandlerPipelineParams map the pipelet fails.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVO;
import com.cyrinor.sellside.storefront.base.internal.common.ListNavigationVOBuilderFactoryImpl;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateOracleCategoryNavigationListTest
{
    @BeforeEach
    void registerBuilderFactory()
    {
        App app = mock(App.class);
        when(app.getNamedObject("ListNavigationVOBuilderFactory")).thenReturn(new ListNavigationVOBuilderFactoryImpl());
        AppContext appContext = mock(AppContext.class);
        when(appContext.getApp()).thenReturn(app);
        AppContextUtil.setCurrentAppContext(appContext);
    }

    @AfterEach
    void clearHost()
    {
        AppContextUtil.setCurrentAppContext(null);
    }

    @Test
    void pagingComesFromThePageableProducts() throws Exception
    {
        // 38 elements at 12 per page need 4 pages (38 / 12 rounded up), and page 2 is the current
        // one.
        PageableIterator<?> products = mock(PageableIterator.class);
        when(products.getPageCount()).thenReturn(4);
        when(products.getPage()).thenReturn(2);
        when(products.getElementCount()).thenReturn(38);
        when(products.getPageSize()).thenReturn(12);
        when(products.getID()).thenReturn("PG-7");
        Map<String, String> params = new HashMap<>();
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ProductBOs", products);
        dict.put("SortingAttribute", "name");
        dict.put("HandlerPipeline", "ViewStandardCatalog-Browse");
        dict.put("GenericHandlerPipelineParams", params);

        new CreateOracleCategoryNavigationList().execute(dict);

        ListNavigationVO vo = dict.get("ListNavigationVO");
        // The pageable iterator itself becomes the VO's list objects.
        assertSame(products, vo.getListObjects());
        assertEquals(12, vo.getPageSize());
        assertEquals(2, vo.getCurrentPage());
        assertEquals(4, vo.getPageCount());
        assertEquals(38, vo.getElementCount());
        assertEquals("name", vo.getSortingAttribute());
        // The pageable's ID is written into the caller's params map.
        assertEquals("PG-7", params.get("PageableID"));
        assertTrue(vo.isPageCacheAllowed());
    }

    @Test
    void withoutProductsThePagingIsEmptyAndWithoutParametersItFails() throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("HandlerPipeline", "ViewStandardCatalog-Browse");
        dict.put("GenericHandlerPipelineParams", new HashMap<String, String>());

        // No ProductBOs entry is present, yet a VO is still produced.
        new CreateOracleCategoryNavigationList().execute(dict);

        ListNavigationVO vo = dict.get("ListNavigationVO");
        // Paging values are left null rather than zero when there are no products.
        assertNull(vo.getPageCount());
        assertNull(vo.getCurrentPage());
        dict.remove("GenericHandlerPipelineParams");
        // The same dictionary without the params map makes the pipelet throw
        // PipeletExecutionException.
        assertThrows(PipeletExecutionException.class, () -> new CreateOracleCategoryNavigationList().execute(dict));
    }
}
