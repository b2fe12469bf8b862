/*
 * Tests the pipelet that searches a site's files and its products and returns image files, product
 * links or both, keyed by a collection ID built from the query. Setup points JNDI at HostNaming,
 * so the site's file context is the siteFiles mock. DomainMgr resolves "org-uuid" to a unit whose
 * site is "inSPIRED-Site", and PipelineProcessor answers product searches. Every
 * SearchExpressionParser constructed during a test is replaced by a mock that parses any query to
 * "expr". The search helper runs the pipelet and returns the titles of the result iterator
 * requested; the error test shows that an unknown organization yields exit 2.
 */
package com.cyrinor.sellside.enterprise.pipelet.serverbrowser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.foundation.capi.paging.PageablePositionableIterator;
import com.cyrinor.component.foundation.capi.search.SearchExpressionParser;
import com.cyrinor.component.foundation.internal.jndi.FileRef;
import com.cyrinor.component.mvc.internal.catalog.RepositoryPO;
import com.cyrinor.sellside.enterprise.internal.serverbrowser.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchResult;
import javax.naming.spi.InitialContextFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.MockedConstruction;

class GetSearchResultsTest
{
    /**
     * Static because JNDI instantiates HostNaming by class name, so the factory can reach shared
     * state only through static fields.
     */
    static final DirContext siteFiles = mock(DirContext.class);

    /**
     * The host's JNDI, where the site's files are found.
     */
    public static class HostNaming implements InitialContextFactory
    {
        /**
         * Returns a new context per call; lookups other than the site's file URL return null.
         */
        @Override
        public Context getInitialContext(Hashtable<?, ?> environment) throws javax.naming.NamingException
        {
            Context context = mock(Context.class);
            when(context.lookup("isfile://inSPIRED-Site/")).thenReturn(siteFiles);
            return context;
        }
    }

    private final PipelineProcessor pipelineProcessor = mock(PipelineProcessor.class);

    private final GetSearchResults pipelet = new GetSearchResults();

    /**
     * Active from setup until teardown, where it must be closed.
     */
    private MockedConstruction<SearchExpressionParser> parsers;

    @BeforeEach
    void setUpHost() throws Exception
    {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, HostNaming.class.getName());
        Domain site = mock(Domain.class);
        when(site.getDomainName()).thenReturn("inSPIRED-Site");
        Domain unit = mock(Domain.class);
        // Marks the organization as a unit belonging to the site, whose name forms the file URL
        // looked up through JNDI.
        when(unit.isMereUnit()).thenReturn(true);
        when(unit.getSite()).thenReturn(site);
        DomainMgr domainMgr = mock(DomainMgr.class);
        when(domainMgr.getDomainByUUID("org-uuid")).thenReturn(unit);
        NamingMgr.register(DomainMgr.class, domainMgr);
        NamingMgr.register(PipelineProcessor.class, pipelineProcessor);
        NamingMgr.injectMembers(pipelet);
        parsers = mockConstruction(SearchExpressionParser.class, (parser, creation) -> when(parser.parse(anyString())).thenReturn("expr"));
        // Only the filter "*cam*" in the root is stubbed. thenAnswer builds a fresh enumeration
        // per call because each one is consumed once read.
        when(siteFiles.search("", "*cam*", null)).thenAnswer(i -> found("Action-cam.jpg", "Zoom-cam.png"));
    }

    @AfterEach
    void clearHost()
    {
        // Closing restores real construction of SearchExpressionParser; the JNDI property is
        // cleared so other tests use their own naming setup.
        parsers.close();
        NamingMgr.clear();
        System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
    }

    /**
     * Wraps mocked file references in search results. Both the NamingEnumeration and the
     * Enumeration methods read the same iterator, so results are consumed once whichever style the
     * caller uses.
     */
    private static NamingEnumeration<SearchResult> found(String... names)
    {
        List<SearchResult> results = new ArrayList<>();
        for (String name : names)
        {
            FileRef file = mock(FileRef.class);
            when(file.getFileName()).thenReturn(name);
            results.add(new SearchResult(name, file, null));
        }
        Iterator<SearchResult> i = results.iterator();
        return new NamingEnumeration<SearchResult>()
        {
            public SearchResult next() { return i.next(); }
            public boolean hasMore() { return i.hasNext(); }
            public void close() { }
            public boolean hasMoreElements() { return i.hasNext(); }
            public SearchResult nextElement() { return i.next(); }
        };
    }

    /**
     * Every executePipeline call returns two products, each with its own domain, under "Products".
     * The collection ID is expected to be "search:" plus the query with each run of
     * non-alphanumerics replaced by "_", so "*cam*" gives "search:_cam_" and "cam.link" gives
     * "search:cam_link". Elements are then mapped to titles: a Resource by title, a Product by
     * name and a SearchResult by name.
     */
    private List<String> search(String query, String type, String result) throws Exception
    {
        List<Product> products = new ArrayList<>();
        for (String name : Arrays.asList("Camcorder", "Webcam"))
        {
            Product product = mock(Product.class);
            when(product.getName()).thenReturn(name);
            when(product.getDomain()).thenReturn(mock(Domain.class));
            products.add(product);
        }
        PipelineDictionary productSearch = new PipelineDictionaryImpl();
        productSearch.put("Products", PageablePositionableIterator.attach(products.iterator()));
        PipelineResult pipelineResult = mock(PipelineResult.class);
        when(pipelineResult.getPipelineDictionary()).thenReturn(productSearch);
        when(pipelineProcessor.executePipeline(any(), any(), any(), any(), any(Boolean.class))).thenReturn(pipelineResult);
        PipelineDictionary dict = dict("org-uuid", query, type);
        assertEquals(1, pipelet.execute(dict));
        assertEquals("search:" + query.replaceAll("[^a-zA-Z0-9]+", "_"), dict.get("CollectionID"));
        List<String> titles = new ArrayList<>();
        dict.<Iterator<?>>get(result).forEachRemaining(r -> titles.add(r instanceof Resource ? ((Resource)r).getTitle()
                        : r instanceof Product ? ((Product)r).getName() : ((SearchResult)r).getName()));
        return titles;
    }

    @Test
    void imagesLinksOrBothSortedByTitleAreFound() throws Exception
    {
        // Images come from the file search, links from the product pipeline, and files merge both.
        // In the merged list, products appear with a ".link" suffix and are sorted alphabetically
        // among the images.
        assertEquals(Arrays.asList("Action-cam.jpg", "Zoom-cam.png"), search("*cam*", "image", "Images"));
        assertEquals(Arrays.asList("Camcorder", "Webcam"), search("cam.link", "file", "Links"));
        assertEquals(Arrays.asList("Action-cam.jpg", "Camcorder.link", "Webcam.link", "Zoom-cam.png"), search("*cam*", "file", "Files"));
    }

    @Test
    void unknownOrganizationIsAnError() throws Exception
    {
        // "gone" is not stubbed on DomainMgr, so the domain lookup yields null, the exit is 2 and
        // no collection ID is set.
        PipelineDictionary dict = dict("gone", "*cam*", "image");
        assertEquals(2, pipelet.execute(dict));
        assertNull(dict.get("CollectionID"));
    }

    /**
     * Fills every input the pipelet reads, with mocked application and channel objects and a fixed
     * locale.
     */
    private static PipelineDictionary dict(String organization, String query, String type)
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("OrganizationDomainId", organization);
        dict.put("Query", query);
        dict.put("LocaleId", "en_US");
        dict.put("CurrentApplication", mock(Application.class));
        dict.put("CurrentChannel", mock(RepositoryPO.class));
        dict.put("SearchType", type);
        return dict;
    }
}
