/*
 * Tests a pipelet that copies paging values and an iterator from the dictionary into a
 * ListNavigationVO stored under ListNavigationVO. The setup makes the current app return a real
 * builder factory, and the teardown removes the app context again. input() supplies a consistent
 * page: 25 elements at 10 per page give 3 pages, and the current page is 1. The first test checks
 * the copied values and the link back to the handler pipeline. The second shows that CurrentPage
 * is required.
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
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.sellside.storefront.base.capi.common.ListNavigationVO;
import com.cyrinor.sellside.storefront.base.internal.common.ListNavigationVOBuilderFactoryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateNavigationListTest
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

    /**
     * Every input the pipelet reads is set here, so a test can drop one key to check a failure.
     */
    private static PipelineDictionary input(Map<String, String> params)
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("PageableID", "P-1");
        dict.put("ElementCount", 25);
        dict.put("CurrentPage", 1);
        dict.put("PageSize", 10);
        dict.put("PageCount", 3);
        dict.put("Iterator", Arrays.asList("a", "b").iterator());
        dict.put("GenericHandlerPipelineParams", params);
        dict.put("HandlerPipeline", "ViewList-Start");
        return dict;
    }

    @Test
    void listIsPagedInTheOrderTheCallerGivesAndLinksBackToItsHandler() throws Exception
    {
        Map<String, String> params = new HashMap<>();
        PipelineDictionary dict = input(params);

        // A successful run returns PIPELET_NEXT.
        assertEquals(CreateNavigationList.PIPELET_NEXT, new CreateNavigationList().execute(dict));

        ListNavigationVO vo = dict.get("ListNavigationVO");
        List<Object> objects = new ArrayList<>();
        vo.getListObjects().forEachRemaining(objects::add);
        // The objects keep the order of the given iterator, "a" then "b".
        assertEquals(Arrays.asList("a", "b"), objects);
        assertEquals(10, vo.getPageSize());
        // No separate maximum is supplied, so the maximum page size equals the PageSize of 10.
        assertEquals(10, vo.getMaxPageSize());
        assertEquals(1, vo.getCurrentPage());
        assertEquals(3, vo.getPageCount());
        assertEquals(25, vo.getElementCount());
        assertEquals("ViewList-Start", vo.getHandlerPipeline());
        // The VO holds the caller's own params map, and the pipelet writes the PageableID "P-1"
        // into it.
        assertSame(params, vo.getGenericHandlerPipelineParams());
        assertEquals("P-1", params.get("PageableID"));
    }

    @Test
    void missingCurrentPageFails()
    {
        PipelineDictionary dict = input(new HashMap<>());
        dict.remove("CurrentPage");

        // Without CurrentPage the pipelet throws PipeletExecutionException instead of building a
        // VO.
        assertThrows(PipeletExecutionException.class, () -> new CreateNavigationList().execute(dict));
    }
}
