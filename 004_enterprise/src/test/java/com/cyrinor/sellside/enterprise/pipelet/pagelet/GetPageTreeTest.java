/*
 * Checks that GetPageTree lists the page entry points of the content repository's domain: the
 * roots when no Parent is given, otherwise the Parent's sub-entry points. Non-pages and the
 * Excluded entry are left out, and the rest are sorted by display name, in Locale when one is
 * given. Setup reaches a real ApplicationBOPageletModelRepositoryImpl through a mocked application
 * BO stored as "CurrentApplicationBO" in the current AppContext, and registers the entry point
 * factory in NamingMgr. Both are reset after each test.
 */
package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.pmc.capi.pagelet.AbstractPageletEntryPointPO;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.internal.pagelet.PageletEntryPointPOFactory;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepositoryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GetPageTreeTest
{
    private final PageletEntryPointPOFactory factory = mock(PageletEntryPointPOFactory.class);

    private final Domain contentDomain = mock(Domain.class);

    private final Repository repository = mock(Repository.class);

    private final LocaleInformation german = mock(LocaleInformation.class);

    private ApplicationBOPageletModelRepository pageletModel;

    @BeforeEach
    void setUpHost()
    {
        ApplicationBO applicationBO = mock(ApplicationBO.class);
        // The page stubs below are keyed on this instance, so they answer only if the pipelet
        // reaches this same repository through the application BO's extension.
        pageletModel = new ApplicationBOPageletModelRepositoryImpl("PageletModelRepository", applicationBO, null, Collections.emptyList());
        when(applicationBO.getExtension(ApplicationBOPageletModelRepository.class)).thenReturn(pageletModel);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("CurrentApplicationBO")).thenReturn(applicationBO);
        AppContextUtil.setCurrentAppContext(appContext);
        when(contentDomain.getUUID()).thenReturn("content-uuid");
        // The repository's domain UUID, "content-uuid", is the ID the factory is stubbed to list
        // entry points for.
        when(repository.getRepositoryDomain()).thenReturn(contentDomain);
        NamingMgr.register(PageletEntryPointPOFactory.class, factory);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        // Resetting the current app context keeps this application BO from leaking into later
        // tests.
        AppContextUtil.setCurrentAppContext(null);
    }

    /**
     * Mock entry point with a UUID, a default and a German display name, a page flag, and a parent
     * stubbed for the content domain and pagelet model.
     */
    private AbstractPageletEntryPointPO page(String name, String germanName, PageletEntryPoint parent, boolean isPage)
    {
        AbstractPageletEntryPointPO page = mock(AbstractPageletEntryPointPO.class);
        when(page.getUUID()).thenReturn(name + "-uuid");
        when(page.getDisplayName()).thenReturn(name);
        when(page.getDisplayName(german)).thenReturn(germanName);
        when(page.isPage()).thenReturn(isPage);
        // A null parent makes the page a root.
        when(page.getParentPageletEntryPoint(contentDomain, pageletModel)).thenReturn(parent);
        return page;
    }

    private List<String> tree(LocaleInformation locale, PageletEntryPoint parent, PageletEntryPoint excluded) throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ContentRepository", repository);
        dict.put("Locale", locale);
        dict.put("Parent", parent);
        dict.put("Excluded", excluded);
        assertEquals(1, new GetPageTree().execute(dict));
        return dict.<Collection<PageletEntryPoint>>get("PageTree").stream().map(PageletEntryPoint::getDisplayName)
                        .collect(Collectors.toList());
    }

    @Test
    void rootPagesOrSubPagesAreListedByNameWithoutTheExcludedPage() throws Exception
    {
        // Roots are Home and about. Contact and Imprint hang under Home, and Footer is not a page,
        // so it is never listed.
        AbstractPageletEntryPointPO home = page("Home", "Startseite", null, true);
        AbstractPageletEntryPointPO about = page("about", "Wir", null, true);
        AbstractPageletEntryPointPO contact = page("Contact", "Kontakt", home, true);
        AbstractPageletEntryPointPO include = page("Footer", "Fuss", null, false);
        AbstractPageletEntryPointPO imprint = page("Imprint", "Impressum", home, true);
        when(factory.getObjectsByDomainID("content-uuid")).thenReturn(new ArrayList<>(Arrays.asList(home, contact, include, about, imprint)));
        doReturn(Arrays.asList(contact, imprint)).when(home).getSubPageletEntryPoints(contentDomain, pageletModel);

        // "about" comes before "Home", which plain String order would reverse, so the
        // default-locale sort is expected to ignore case.
        assertEquals(Arrays.asList("about", "Home"), tree(null, null, null));
        // Sorting uses the German names while the helper still reports the default names.
        assertEquals(Arrays.asList("Home", "about"), tree(german, null, null), "Startseite comes before Wir");
        // With Home as Parent, only its two sub-pages are listed, sorted by their German names.
        assertEquals(Arrays.asList("Imprint", "Contact"), tree(german, home, null), "Impressum comes before Kontakt");
        // The excluded entry is a separate mock that shares only the UUID and display name with
        // contact. Exclusion is therefore expected to go by those, not by instance identity.
        assertEquals(Arrays.asList("Imprint"), tree(null, home, page("Contact", null, home, true)));
    }

    @Test
    void missingContentRepositoryFails()
    {
        // ContentRepository is required; an empty dictionary must throw NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> new GetPageTree().execute(new PipelineDictionaryImpl()));
    }
}
