/*
 * Tests a pipelet that builds a breadcrumb trail for a content page up to a given root page. The
 * setup registers a content sharing provider returning the content domain, a page manager mock and
 * a current-application provider, then injects them into a new pipelet. page() stubs a page with
 * an ID, an uppercase display name and a parent, and makes it findable by ID. The pipelet writes
 * the current page's name as TrailText. Each ancestor from the root down is written as TextN and
 * EntryPointN. A page outside the root, or a call without a root, only gets TrailText.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPointMgr;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateContentBreadcrumbsTest
{
    private final Domain content = mock(Domain.class);

    private final LocaleInformation locale = mock(LocaleInformation.class);

    private final PageletEntryPointMgr pages = mock(PageletEntryPointMgr.class);

    /**
     * The pipelet is created in startHost() rather than at declaration because the services must
     * be registered before they are injected.
     */
    private CreateContentBreadcrumbs pipelet;

    @BeforeEach
    void startHost()
    {
        ContentSharingProvider sharing = mock(ContentSharingProvider.class);
        when(sharing.getContentRepositoryDomainByCurrentApplication()).thenReturn(content);
        CurrentApplicationBOProvider applications = mock(CurrentApplicationBOProvider.class);
        when(applications.get()).thenReturn(mock(ApplicationBO.class));
        NamingMgr.register(ContentSharingProvider.class, sharing);
        NamingMgr.register(PageletEntryPointMgr.class, pages);
        NamingMgr.register(CurrentApplicationBOProvider.class, applications);
        pipelet = new CreateContentBreadcrumbs();
        // Injection must follow the three register calls; injecting first would leave the
        // pipelet's services unset.
        NamingMgr.injectMembers(pipelet);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Each page is stubbed against the content domain with a null second argument. It is
     * registered in the manager under its ID with the flag true, so the pipelet can walk from the
     * current page up through its parents.
     */
    private PageletEntryPoint page(String id, PageletEntryPoint parent)
    {
        PageletEntryPoint page = mock(PageletEntryPoint.class);
        when(page.getId()).thenReturn(id);
        // Display names are the uppercase ID, so assertions can tell a text value ("HELP") from an
        // entry point ID ("help").
        when(page.getDisplayName(locale)).thenReturn(id.toUpperCase());
        when(page.getParentPageletEntryPoint(eq(content), isNull())).thenReturn(parent);
        when(pages.getPageletEntryPointByID(content, id, true)).thenReturn(page);
        return page;
    }

    private PipelineDictionary execute(String rootPageID, String pageID) throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("RootPageID", rootPageID);
        dict.put("PageletEntryPointID", pageID);
        dict.put("Locale", locale);
        pipelet.execute(dict);
        return dict;
    }

    @Test
    void trailLeadsFromTheRootPageDownToTheCurrentPage() throws Exception
    {
        PageletEntryPoint help = page("help", null);
        PageletEntryPoint payment = page("payment", help);
        // Builds the chain cards -> payment -> help. With root "help" and current "cards", the
        // output is TrailText "CARDS", then Text0/EntryPoint0 for help and Text1/EntryPoint1 for
        // payment. No Text2 is written because the current page appears only as TrailText.
        page("cards", payment);

        PipelineDictionary dict = execute("help", "cards");

        assertEquals("CARDS", dict.get("TrailText"));
        assertEquals("HELP", dict.get("Text0"));
        assertEquals("help", dict.get("EntryPoint0"));
        assertEquals("PAYMENT", dict.get("Text1"));
        assertEquals("payment", dict.get("EntryPoint1"));
        assertFalse(dict.containsKey("Text2"));
    }

    @Test
    void pageOutsideTheRootOrWithoutRootHasOnlyItsOwnText() throws Exception
    {
        page("help", null);
        PageletEntryPoint about = page("about", null);
        page("team", about);

        // team's parent chain (team -> about) never reaches "help", so no numbered entries are
        // written.
        PipelineDictionary outside = execute("help", "team");
        assertEquals("TEAM", outside.get("TrailText"));
        assertNull(outside.get("Text0"));

        // With no root ID, no ancestors are listed, even though team has a parent.
        PipelineDictionary withoutRoot = execute(null, "team");
        assertEquals("TEAM", withoutRoot.get("TrailText"));
        assertNull(withoutRoot.get("Text0"));
    }
}
