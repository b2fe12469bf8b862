/*
 * Reads pages and includes through PageletEntryPointResource, backed by a real entry point handler
 * chained to a real pagelet handler over mocked services. Entry points are found in the mocked
 * factory by cartridge, id and domain UUID. The application type lists the cartridges app_a and
 * app_b, and the sharing path lists the domains to search. The tests fix which pagelets an entry
 * point shows, how its link is built, and which ids fail with NOT_FOUND or BAD_REQUEST.
 */
package com.cyrinor.sellside.rest.pmc.capi.resource.pep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.pmc.capi.definition.pagelet.ComponentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.pagelet.AbstractPageletEntryPointPO;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletMgr;
import com.cyrinor.component.pmc.internal.definition.pagelet.loader.ApplicationBasedPageletModelRepository;
import com.cyrinor.component.pmc.internal.pagelet.PageletEntryPointPOAlternateKey;
import com.cyrinor.component.pmc.internal.pagelet.PageletEntryPointPOFactory;
import com.cyrinor.component.rest.capi.RestException;
import com.cyrinor.component.rest.capi.resource.RestResource;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.PageletEntryPointRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.PageletRO;
import com.cyrinor.sellside.rest.pmc.internal.handler.PageletEntryPointHandlerImpl;
import com.cyrinor.sellside.rest.pmc.internal.handler.PageletHandlerImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response.Status;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.MockedConstruction;

class PageletEntryPointResourceTest
{
    private final Application application = mock(Application.class);

    private final Domain content = mock(Domain.class);

    private final Domain shared = mock(Domain.class);

    private final ContentSharingProvider csp = mock(ContentSharingProvider.class);

    private final PageletEntryPointPOFactory entryPointFactory = mock(PageletEntryPointPOFactory.class);

    private final PageletMgr mgr = mock(PageletMgr.class);

    private final LocaleInformation locale = mock(LocaleInformation.class);

    /**
     * Definition that the mocked model repository returns for app:include; tests set its multiple
     * flag and upper bound to limit the pagelets an include shows.
     */
    private final ComponentEntryPointDefinition includeDefinition = mock(ComponentEntryPointDefinition.class);

    private final PageListResource pages = new PageListResource();

    private PageletEntryPointHandlerImpl handler;

    private MockedConstruction<ApplicationBasedPageletModelRepository> models;

    @BeforeEach
    void setUp()
    {
        CurrentApplicationProvider applicationProvider = mock(CurrentApplicationProvider.class);
        when(applicationProvider.get()).thenReturn(application);
        ApplicationType type = mock(ApplicationType.class);
        // With two cartridges, an entry point registered under either one must be found; the tests
        // put home in app_b and footer in app_a.
        when(type.getCartridgeNamesList()).thenReturn(Arrays.asList("app_a", "app_b"));
        when(application.getApplicationType()).thenReturn(type);
        when(content.getUUID()).thenReturn("content-uuid");
        when(shared.getUUID()).thenReturn("shared-uuid");
        when(csp.getContentRepositoryDomainByApplication(application)).thenReturn(content);
        handler = new PageletEntryPointHandlerImpl(applicationProvider, csp, entryPointFactory)
                        .setPageletHandler(new PageletHandlerImpl(applicationProvider, csp, mgr));

        // Intercepted model repositories treat every definition as visible and return a fresh
        // definition for any pagelet, so no pagelet here is rejected because of its definition;
        // only app:include has a component entry point definition.
        models = mockConstruction(ApplicationBasedPageletModelRepository.class, (pmr, context) -> {
            when(pmr.isVisible(any())).thenReturn(true);
            when(pmr.getPageletDefinition(anyString())).thenReturn(mock(PageletDefinition.class));
            when(pmr.getComponentEntryPointDefinition("app:include")).thenReturn(includeDefinition);
        });
        Request request = mock(Request.class);
        when(request.getLocale()).thenReturn(locale);
        Request.setCurrent(request);

        RestResource cms = mock(RestResource.class);
        // The page list sits under a parent at /shop/-/cms, which is the prefix of every expected
        // entry point link.
        when(cms.getPath()).thenReturn("/shop/-/cms");
        pages.setParent(cms);
    }

    @AfterEach
    void clearHost()
    {
        // Closing ends the thread-bound construction mock, and clearing the request keeps the
        // mocked locale out of other tests.
        models.close();
        Request.setCurrent(null);
    }

    private void sharingPath(Domain... domains) throws Exception
    {
        // Stubs the content domain's sharing path with the given domains, in the order the handler
        // is expected to search them.
        when(csp.getSharingPath(content)).thenReturn(
                        ContentSharingProvider.Path.getInstance(ContentSharingProvider.Path.class, Arrays.asList(domains)));
    }

    /**
     * Registers an entry point under the key of cartridge, id and the domain's UUID, so it is
     * found only when the handler asks with exactly that triple. The page flag also picks the
     * definition name, app:page or app:include.
     */
    private AbstractPageletEntryPointPO entryPoint(String cartridge, String id, Domain domain, boolean page,
                    String... pageletIds)
    {
        List<Pagelet> pagelets = Arrays.stream(pageletIds).map(this::pagelet).collect(Collectors.toList());
        AbstractPageletEntryPointPO pep = mock(AbstractPageletEntryPointPO.class);
        when(pep.getId()).thenReturn(id);
        when(pep.isPage()).thenReturn(page);
        when(pep.getDisplayName(locale)).thenReturn(id + " name");
        when(pep.getDefinitionQualifiedName()).thenReturn(page ? "app:page" : "app:include");
        when(pep.getPagelets(any(), any(), any())).thenReturn(pagelets);
        String domainID = domain.getUUID();
        when(entryPointFactory.getObjectByAlternateKey(new PageletEntryPointPOAlternateKey(cartridge, id, domainID)))
                        .thenReturn(pep);
        return pep;
    }

    private Pagelet pagelet(String id)
    {
        Pagelet pagelet = mock(Pagelet.class);
        when(pagelet.getId()).thenReturn(id);
        when(pagelet.isActive()).thenReturn(true);
        when(pagelet.getDefinitionQualifiedName()).thenReturn("app:" + id);
        // Pagelets are registered in the content domain, so the pagelet handler can resolve them
        // by id.
        when(mgr.getPageletByID(id, content)).thenReturn(pagelet);
        return pagelet;
    }

    private PageletEntryPointRO get(String id, String depth)
    {
        PageletEntryPointResource template = new PageletEntryPointResource();
        template.setHandler(handler);
        // Each read uses a fresh request-specific copy that is named after the id and placed under
        // the page list, even for includes.
        PageletEntryPointResource resource = template.getRequestSpecificCopy(null);
        resource.setName(id);
        resource.setParent(pages);
        return resource.getPageletEntryPoint(depth);
    }

    private static List<String> pageletIds(PageletEntryPointRO ro)
    {
        return ro.getPagelets().stream().map(a -> a.adaptTo(PageletRO.class).getId()).collect(Collectors.toList());
    }

    private void assertStatus(Status status, String id)
    {
        assertEquals(status, assertThrows(RestException.class, () -> get(id, "2")).getStatus());
    }

    @Test
    void pageAndIncludeAreReadWithTheirPagelets() throws Exception
    {
        sharingPath(content);
        entryPoint("app_b", "home", content, true, "variant-1", "variant-2");
        entryPoint("app_a", "footer", content, false, "links", "social", "legal");
        when(includeDefinition.isMultiple()).thenReturn(true);
        when(includeDefinition.getUpperBound()).thenReturn(2);

        PageletEntryPointRO home = get("home", "2");
        assertEquals("/shop/-/cms/pages/home", home.getLink().getUri());
        assertEquals("home name", home.getDisplayName());
        assertEquals("app:page", home.getDefinitionQualifiedName());
        // The page has two pagelets, but only the first is expected.
        assertEquals(Collections.singletonList("variant-1"), pageletIds(home));

        PageletEntryPointRO footer = get("footer", "2");
        // Although footer is read below the page list, its link goes to /cms/includes because it
        // is not a page, so the link follows isPage rather than the parent.
        assertEquals("/shop/-/cms/includes/footer", footer.getLink().getUri());
        // The include definition is multiple with an upper bound of 2, so of the three pagelets
        // only links and social remain.
        assertEquals(Arrays.asList("links", "social"), pageletIds(footer));

        assertStatus(Status.NOT_FOUND, "unknown");
        // An id containing a question mark is a bad request, while a well-formed unknown id is not
        // found.
        assertStatus(Status.BAD_REQUEST, "home?");
    }

    @Test
    void entryPointIsLookedUpAlongTheSharingPath() throws Exception
    {
        sharingPath(content, shared);
        // home exists only in the shared domain, which is second on the sharing path, so it is
        // found only by searching beyond the content domain.
        entryPoint("app_b", "home", shared, true, "variant-1");

        assertEquals(Collections.singletonList("variant-1"), pageletIds(get("home", "2")));
        assertStatus(Status.NOT_FOUND, "unknown");
    }
}
