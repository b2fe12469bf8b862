/*
 * Tests that the handler looks up a product by UUID in the online search index for feature
 * "SFProductSearch", using the application's "fallback_searchquerydefinition". A product found in
 * the index gets NEUTRAL and a missing one gets DENY. The reply is kept in the current request, so
 * the same product is not queried again during that request. A variation is searched together with
 * its master through an OR-extended UUID condition. Without an index, query conditions or a
 * definition repository, the reply is NEUTRAL and no query runs. startRequest wires the request,
 * host providers and search mocks, and endRequest stops the StorefrontHost.
 */
package com.cyrinor.sellside.application.b2c.capi.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBOAccessibilityHandler.ProductBOAccessibilityReply;
import com.cyrinor.component.search.capi.SearchIndex;
import com.cyrinor.component.search.capi.SearchIndexQuery.AttributeCondition;
import com.cyrinor.component.search.capi.SearchIndexQuery;
import com.cyrinor.component.search.capi.SearchResult;
import com.cyrinor.component.search.capi.querydefinition.SearchQuery;
import com.cyrinor.component.search.capi.querydefinition.SearchQueryDefinition;
import com.cyrinor.component.search.capi.querydefinition.SearchQueryDefinitionDictionaryProvider;
import com.cyrinor.component.search.capi.querydefinition.SearchQueryDefinitionRepository;
import com.cyrinor.component.search.capi.service.SearchIndexServiceMgr;
import com.cyrinor.sellside.storefront.base.StorefrontHost;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SQDProductBOAccessibilityHandlerImplTest
{
    private final LocaleInformation locale = mock(LocaleInformation.class);

    /**
     * Every createSearchIndexQuery call returns this one query, so added conditions can be
     * verified on it.
     */
    private final SearchIndexQuery query = mock(SearchIndexQuery.class);

    private final SearchIndex index = mock(SearchIndex.class);

    private final SearchIndexServiceMgr indexMgr = mock(SearchIndexServiceMgr.class);

    private final ApplicationBO application = mock(ApplicationBO.class);

    private SQDProductBOAccessibilityHandlerImpl handler;

    @BeforeEach
    void startRequest()
    {
        StorefrontHost host = new StorefrontHost();
        // The host's application BO provider hands out the mocked application, which holds the
        // definition repository.
        when(host.applicationBOProvider.get()).thenReturn(application);
        Map<String, Object> requestObjects = new HashMap<>();
        Request request = mock(Request.class);
        when(request.getLocale()).thenReturn(locale);
        // Request objects are backed by a real HashMap, so a value put during one call is read
        // back in later calls, as the per-request memory of replies needs.
        when(request.getObject(anyString())).thenAnswer(i -> requestObjects.get(i.getArgument(0)));
        doAnswer(i -> requestObjects.put(i.getArgument(0), i.getArgument(1))).when(request).putObject(anyString(), any());
        // Makes the mock the current request, which gives the locale used for the index lookup.
        Request.setCurrent(request);
        PerformanceMgr performanceMgr = mock(PerformanceMgr.class);
        when(performanceMgr.start(anyString(), anyString())).thenReturn(mock(RuntimeSensor.class));
        SearchQueryDefinitionDictionaryProvider dictionaryProvider = mock(SearchQueryDefinitionDictionaryProvider.class);
        // Any pipeline dictionary yields an empty query dictionary.
        when(dictionaryProvider.getDictionary(any(PipelineDictionary.class))).thenReturn(new HashMap<>());
        NamingMgr.register(PerformanceMgr.class, performanceMgr);
        NamingMgr.register(SearchQueryDefinitionDictionaryProvider.class, dictionaryProvider);
        NamingMgr.register(SearchIndexServiceMgr.class, indexMgr);
        handler = NamingMgr.getObjectGraph().getInstance(SQDProductBOAccessibilityHandlerImpl.class);
        SearchQuery searchQuery = mock(SearchQuery.class);
        // Accepts any arguments and always returns the shared query.
        when(searchQuery.createSearchIndexQuery(any(), any(), any(), any(), any(), any(), any())).thenReturn(query);
        SearchQueryDefinition definition = mock(SearchQueryDefinition.class);
        when(definition.getSearchQuery()).thenReturn(searchQuery);
        SearchQueryDefinitionRepository definitions = mock(SearchQueryDefinitionRepository.class);
        // Only this definition name is resolved; any other name returns null.
        when(definitions.get("fallback_searchquerydefinition")).thenReturn(definition);
        when(application.getNamedObject("searchQueryDefinitionRepository")).thenReturn(definitions);
        AttributeCondition condition = mock(AttributeCondition.class);
        // One condition makes the query non-empty; the last test replaces it with an empty list.
        when(query.getConditions()).thenReturn(Arrays.asList(condition));
        // The index is found only for this feature and the request's locale.
        when(indexMgr.getOnlineSearchIndexForFeature("SFProductSearch", locale)).thenReturn(index);
    }

    @AfterEach
    void endRequest()
    {
        StorefrontHost.stop();
    }

    private static ProductBO product(String id)
    {
        ProductBO product = mock(ProductBO.class);
        when(product.getID()).thenReturn(id);
        return product;
    }

    private static SearchResult hits(Object... hits)
    {
        SearchResult result = mock(SearchResult.class);
        // doAnswer builds a fresh iterator on each getHits call, so the hits can be read more than
        // once.
        doAnswer(i -> Arrays.asList(hits).iterator()).when(result).getHits();
        return result;
    }

    @Test
    void productsMissingInTheIndexAreDeniedOncePerRequest()
    {
        ProductBO found = product("found");
        ProductBO missing = product("missing");
        SearchResult foundResult = hits("found");
        SearchResult emptyResult = hits();
        // Consecutive stubbing: the first query returns the hit "found" and the second returns no
        // hits, so the lookup order below matters.
        when(index.query(query)).thenReturn(foundResult, emptyResult);

        assertEquals(ProductBOAccessibilityReply.NEUTRAL, handler.getProductBOAccessibilityReply(found));
        // "found" uses the first query result and gets NEUTRAL. "missing" uses the second, empty
        // one and gets DENY. The repeat DENY and both isAccessible calls are answered from the
        // request, so the query runs exactly twice.
        assertEquals(ProductBOAccessibilityReply.DENY, handler.getProductBOAccessibilityReply(missing));
        assertEquals(ProductBOAccessibilityReply.DENY, handler.getProductBOAccessibilityReply(missing));
        assertTrue(handler.isAccessible(found));
        assertFalse(handler.isAccessible(missing));

        // Each lookup adds a UUID condition with the product's ID.
        verify(query).addCondition("UUID", "found");
        verify(query).addCondition("UUID", "missing");
        verify(index, times(2)).query(query);
    }

    @Test
    void variationIsLookedUpTogetherWithItsMaster()
    {
        ProductBO master = product("master");
        ProductBO variation = product("variation");
        // Marks the product as a variation whose master is "master".
        when(variation.isMastered()).thenReturn(true);
        when(variation.getProductBOMaster()).thenReturn(master);
        AttributeCondition uuidCondition = mock(AttributeCondition.class);
        AttributeCondition extended = mock(AttributeCondition.class);
        when(query.getCondition("UUID")).thenReturn(uuidCondition);
        // The existing UUID condition is extended with OR and the master's ID, and the extended
        // condition is what gets added to the query.
        when(uuidCondition.getExtendedCondition("OR", "master")).thenReturn(extended);
        SearchResult result = hits("master");
        when(index.query(query)).thenReturn(result);

        assertEquals(ProductBOAccessibilityReply.NEUTRAL, handler.getProductBOAccessibilityReply(variation));
        verify(query).addCondition(extended);
    }

    @Test
    void withoutFallbackDefinitionConditionsOrIndexTheHandlerStaysNeutral()
    {
        // These stubbings add up: after the index goes null it stays null. By the last call the
        // conditions are also empty and the repository is missing.
        when(indexMgr.getOnlineSearchIndexForFeature("SFProductSearch", locale)).thenReturn(null);
        assertEquals(ProductBOAccessibilityReply.NEUTRAL, handler.getProductBOAccessibilityReply(product("a")));

        when(query.getConditions()).thenReturn(Collections.emptyList());
        assertEquals(ProductBOAccessibilityReply.NEUTRAL, handler.getProductBOAccessibilityReply(product("b")));

        when(application.getNamedObject("searchQueryDefinitionRepository")).thenReturn(null);
        assertEquals(ProductBOAccessibilityReply.NEUTRAL, handler.getProductBOAccessibilityReply(product("c")));
        // None of the three calls reaches the index.
        verify(index, never()).query(any());
    }
}
