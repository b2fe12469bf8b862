/*
 * Tests a pipelet that builds a nested navigation tree of maps for the pages below a root content
 * page. Each item has Title, Desc, Link, Active, HasChildren and, on the path to the current page,
 * Sub. The setup registers the content sharing provider and the page manager, and puts a mock
 * ApplicationBO into the app context as CurrentApplicationBO. page() stubs names, descriptions,
 * parent, sub pages and pagelet assignments. The main test configures LinkParameterName before
 * init() and checks the whole tree. The second test checks that an unknown root fails.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameter;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPointMgr;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateContentNavigationTreeTest
{
    private final Domain content = mock(Domain.class);

    private final LocaleInformation locale = mock(LocaleInformation.class);

    private final PageletEntryPointMgr pages = mock(PageletEntryPointMgr.class);

    @BeforeEach
    void startHost()
    {
        ContentSharingProvider sharing = mock(ContentSharingProvider.class);
        when(sharing.getContentRepositoryDomainByCurrentApplication()).thenReturn(content);
        NamingMgr.register(ContentSharingProvider.class, sharing);
        NamingMgr.register(PageletEntryPointMgr.class, pages);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("CurrentApplicationBO")).thenReturn(mock(ApplicationBO.class));
        AppContextUtil.setCurrentAppContext(appContext);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        AppContextUtil.setCurrentAppContext(null);
    }

    /**
     * Sub pages and assignments are stubbed against the content domain with null for the second
     * argument. The assignment list holds one mock assignment when withPagelets is true and is
     * empty otherwise.
     */
    private PageletEntryPoint page(String id, PageletEntryPoint parent, boolean withPagelets, PageletEntryPoint... subPages)
    {
        PageletEntryPoint page = mock(PageletEntryPoint.class);
        when(page.getId()).thenReturn(id);
        when(page.getDisplayName(locale)).thenReturn(id.toUpperCase());
        when(page.getDescription(locale)).thenReturn("about " + id);
        when(page.getParentPageletEntryPoint(eq(content), isNull())).thenReturn(parent);
        // doReturn is used so the list does not have to match the generic return type at compile
        // time.
        doReturn(Arrays.asList(subPages)).when(page).getSubPageletEntryPoints(eq(content), isNull());
        List<PageletAssignment<PageletEntryPoint>> assignments = withPagelets
                        ? Arrays.asList(mock(PageletAssignment.class)) : Collections.emptyList();
        // Any date matches, together with a null model repository.
        when(page.getPageletAssignments(any(Date.class), isNull(PageletModelRepository.class))).thenReturn(assignments);
        when(pages.getPageletEntryPointByID(content, id, true)).thenReturn(page);
        return page;
    }

    @SuppressWarnings("unchecked")
    @Test
    void treeShowsTheRootsPagesAndOpensThePathToTheCurrentPage() throws Exception
    {
        PageletEntryPoint root = page("help", null, true);
        PageletEntryPoint payment = page("payment", root, true);
        PageletEntryPoint shipping = page("shipping", root, true);
        PageletEntryPoint cards = page("cards", payment, true);
        // Children are wired after creation because a child needs its parent when it is built.
        // These stubs replace the empty sub-page lists set up by page().
        doReturn(Arrays.asList(payment, shipping)).when(root).getSubPageletEntryPoints(eq(content), isNull());
        doReturn(Arrays.asList(cards)).when(payment).getSubPageletEntryPoints(eq(content), isNull());
        ConfigurationParameter link = mock(ConfigurationParameter.class);
        when(link.getValue(locale)).thenReturn("https://example.com/shipping");
        // Only shipping has the configured link parameter, so only its Link comes from the
        // parameter value.
        when(shipping.getConfigurationParameter("ExternalLink")).thenReturn(link);
        CreateContentNavigationTree pipelet = new CreateContentNavigationTree();
        // The configuration is filled before init() so the link parameter name is already set when
        // the pipelet initialises.
        pipelet.getConfiguration().put("LinkParameterName", "ExternalLink");
        pipelet.init();
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("RootPageID", "help");
        dict.put("Locale", locale);
        dict.put("PageletEntryPointID", "cards");

        pipelet.execute(dict);

        // The heading is the root's display name. The root itself is not an item in the tree.
        assertEquals("HELP", dict.get("ContentNavigationTreeHeading"));
        List<Map<String, Object>> tree = dict.get("ContentNavigationTree");
        // The top level holds the root's two children, in the order getSubPageletEntryPoints
        // returns them: payment, then shipping.
        assertEquals(2, tree.size());
        Map<String, Object> paymentItem = tree.get(0);
        assertEquals("PAYMENT", paymentItem.get("Title"));
        assertEquals("about payment", paymentItem.get("Desc"));
        assertEquals("page://payment", paymentItem.get("Link"));
        // payment lies on the path to the current page but is not Active; only "cards" is.
        assertEquals(false, paymentItem.get("Active"));
        assertEquals(true, paymentItem.get("HasChildren"));
        // Sub is filled for payment because the current page, cards, lies below it.
        List<Map<String, Object>> sub = (List<Map<String, Object>>)paymentItem.get("Sub");
        assertEquals(1, sub.size());
        assertEquals(true, sub.get(0).get("Active"));
        assertEquals(false, sub.get(0).get("HasChildren"));
        assertEquals("https://example.com/shipping", tree.get(1).get("Link"));
        // shipping is not on the path to cards, so it has no Sub entry.
        assertNull(tree.get(1).get("Sub"));
    }

    @Test
    void unknownRootPageFails()
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("RootPageID", "nothing");
        dict.put("Locale", locale);

        // No page is stubbed for "nothing", so the manager mock returns null and the pipelet
        // throws PipeletExecutionException. init() is not needed to reach this failure.
        assertThrows(PipeletExecutionException.class, () -> new CreateContentNavigationTree().execute(dict));
    }
}
