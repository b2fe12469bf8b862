/*
 * Drives the CMS parent resource through its pages, includes and pagelets sub-resources, which are
 * wired to real handler implementations backed by mocked application, content-sharing and query
 * services. The setup fixes the site path, so each expected link is the site path plus /cms, the
 * sub-resource name and, for entries, the entry id. Entry points come from the mocked factory,
 * keyed by the content domain UUID. Pagelets come from a pageable query whose name, parameters and
 * paging the first test pins down, and the second test covers a rejected query.
 */
package com.cyrinor.sellside.rest.pmc.capi.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doCallRealMethod;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.component.pmc.capi.pagelet.AbstractPageletEntryPointPO;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletMgr;
import com.cyrinor.component.pmc.internal.pagelet.PageletEntryPointPOFactory;
import com.cyrinor.component.rest.capi.resource.RestResource;
import com.cyrinor.component.rest.capi.resourceobject.LinkRO;
import com.cyrinor.component.rest.capi.resourceobject.ResourceCollectionRO;
import com.cyrinor.sellside.rest.pmc.capi.resource.pep.IncludeListResource;
import com.cyrinor.sellside.rest.pmc.capi.resource.pep.PageListResource;
import com.cyrinor.sellside.rest.pmc.internal.handler.PageletEntryPointHandlerImpl;
import com.cyrinor.sellside.rest.pmc.internal.handler.PageletHandlerImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CmsParentResourceTest
{
    private final Application application = mock(Application.class);

    private final QueryExecutor queryExecutor = mock(QueryExecutor.class);

    private final Domain content = mock(Domain.class);

    private final PageletEntryPointPOFactory entryPointFactory = mock(PageletEntryPointPOFactory.class);

    /**
     * Resource under test; buildResourceTree sets its parent and sub-resources before each test.
     */
    private final CmsParentResource cms = new CmsParentResource();

    @BeforeEach
    void buildResourceTree()
    {
        CurrentApplicationProvider applicationProvider = mock(CurrentApplicationProvider.class);
        when(applicationProvider.get()).thenReturn(application);
        when(application.getQueryExecutor()).thenReturn(queryExecutor);
        // The entry point factory is stubbed only for this UUID, so the handler must look up entry
        // points by the content repository domain's UUID.
        when(content.getUUID()).thenReturn("content-uuid");
        ContentSharingProvider csp = mock(ContentSharingProvider.class);
        when(csp.getContentRepositoryDomainByApplication(application)).thenReturn(content);

        RestResource site = mock(RestResource.class);
        when(site.getPath()).thenReturn("/shop/-");
        cms.setParent(site);
        // Pages and includes get separate handler instances built from the same mocks, and the
        // order in which sub-resources are added is the order the catalogue test expects their
        // links in.
        PageListResource pages = new PageListResource();
        pages.setHandler(new PageletEntryPointHandlerImpl(applicationProvider, csp, entryPointFactory));
        IncludeListResource includes = new IncludeListResource();
        includes.setHandler(new PageletEntryPointHandlerImpl(applicationProvider, csp, entryPointFactory));
        PageletListResource pagelets = new PageletListResource();
        pagelets.setHandler(new PageletHandlerImpl(applicationProvider, csp, mock(PageletMgr.class)));
        cms.addSubResource(pages);
        cms.addSubResource(includes);
        cms.addSubResource(pagelets);
    }

    private static List<String> links(ResourceCollectionRO<LinkRO> collection)
    {
        // Renders each link as title=uri and keeps element order, so a whole collection can be
        // compared with one list equality.
        return collection.getElements().stream().map(l -> l.getTitle() + "=" + l.getUri()).collect(Collectors.toList());
    }

    private static AbstractPageletEntryPointPO entryPoint(String id, boolean page)
    {
        AbstractPageletEntryPointPO pep = mock(AbstractPageletEntryPointPO.class);
        when(pep.getId()).thenReturn(id);
        when(pep.isPage()).thenReturn(page);
        return pep;
    }

    private static Pagelet pagelet(String id)
    {
        Pagelet pagelet = mock(Pagelet.class);
        when(pagelet.getId()).thenReturn(id);
        return pagelet;
    }

    @SuppressWarnings("unchecked")
    private static PageableIterator<Pagelet> result(Pagelet... pagelets)
    {
        // The mock's hasNext and next answer from a plain iterator over the given pagelets, so the
        // sequence ends after the last one.
        Iterator<Pagelet> it = Arrays.asList(pagelets).iterator();
        PageableIterator<Pagelet> result = mock(PageableIterator.class);
        when(result.hasNext()).thenAnswer(i -> it.hasNext());
        when(result.next()).thenAnswer(i -> it.next());
        // A mock does not run the default forEachRemaining, so calling the real method makes it
        // loop over the stubbed hasNext and next; code that consumes the result this way then sees
        // every pagelet.
        doCallRealMethod().when(result).forEachRemaining(any());
        return result;
    }

    @Test
    void catalogueListsSubResourcesPagesIncludesAndPublishedPagelets() throws Exception
    {
        List<AbstractPageletEntryPointPO> entryPoints = Arrays.asList(entryPoint("home", true),
                        entryPoint("footer", false), entryPoint("search", true));
        when(entryPointFactory.getObjectsByDomainID("content-uuid")).thenReturn(entryPoints);
        PageableIterator<Pagelet> result = result(pagelet("teaser"), pagelet("banner"));
        Map<String, Object> parameters = new HashMap<>();
        // Records the parameter map of every pageable query and returns the pagelet result only
        // for the pagelet search query name; any other name gets null.
        when(queryExecutor.<Pagelet>executePageableQuery(anyString(), anyMap())).thenAnswer(i -> {
            parameters.putAll(i.getArgument(1));
            return i.getArgument(0).equals("pagelet/SearchSharedPageletsByDomain") ? result : null;
        });

        assertEquals(Arrays.asList("pages=/shop/-/cms/pages", "includes=/shop/-/cms/includes",
                        "pagelets=/shop/-/cms/pagelets"), links(cms.getCMSResources()));
        // Entry points are split by isPage: home and search go under pages and footer goes under
        // includes, each keeping the factory's order.
        assertEquals(Arrays.asList("home=/shop/-/cms/pages/home", "search=/shop/-/cms/pages/search"),
                        links(((PageListResource)cms.getSubResource(null, "pages")).getPages()));
        assertEquals(Arrays.asList("footer=/shop/-/cms/includes/footer"),
                        links(((IncludeListResource)cms.getSubResource(null, "includes")).geIncludes()));
        assertEquals(Arrays.asList("teaser=/shop/-/cms/pagelets/teaser", "banner=/shop/-/cms/pagelets/banner"),
                        links(((PageletListResource)cms.getSubResource(null, "pagelets")).getPagelets()));
        // The query must be restricted to online pagelets in the content repository domain and
        // must read the first page with a page size of 50.
        assertEquals(true, parameters.get("OnlineFlag"));
        assertEquals(content, parameters.get("Domain"));
        verify(result).setPageSize(50);
        verify(result).setPage(0);
    }

    @Test
    void rejectedPageletQueryGivesAnEmptyList() throws Exception
    {
        // A rejected query must give an empty collection instead of an exception reaching the
        // caller.
        when(queryExecutor.executePageableQuery(anyString(), anyMap())).thenThrow(new QueryRejectedException("busy"));

        assertTrue(((PageletListResource)cms.getSubResource(null, "pagelets")).getPagelets().getElements().isEmpty());
    }
}
