/*
 * Exercises reading single pagelets and slots through PageletResource and SlotResource, backed by
 * a real PageletHandlerImpl whose collaborators are mocks. Test helpers build pagelets, slots and
 * configuration parameters as mocks and register their definitions in maps, and the intercepted
 * pagelet model repository answers from those maps; the invisible set controls visibility. The
 * content sharing path runs from the content domain to a shared domain, so a pagelet registered
 * only in the shared domain must still be found. Each test reads through request-specific resource
 * copies and checks depth handling, link URIs, and which failures map to NOT_FOUND or BAD_REQUEST.
 */
package com.cyrinor.sellside.rest.pmc.capi.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotInclusionDefinition;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameter;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletMgr;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.internal.definition.pagelet.loader.ApplicationBasedPageletModelRepository;
import com.cyrinor.component.rest.capi.RestException;
import com.cyrinor.component.rest.capi.resource.RestResource;
import com.cyrinor.component.rest.capi.resourceobject.LinkRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.ConfigurationParameterRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.PageletLinkRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.PageletRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.adapter.Adaptable;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.slot.SlotLinkRO;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.slot.SlotRO;
import com.cyrinor.sellside.rest.pmc.internal.handler.PageletHandlerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response.Status;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.mockito.MockedConstruction;

class PageletResourceTest
{
    private final Application application = mock(Application.class);

    private final Domain content = mock(Domain.class);

    private final Domain shared = mock(Domain.class);

    private final PageletMgr mgr = mock(PageletMgr.class);

    private final LocaleInformation locale = mock(LocaleInformation.class);

    /**
     * Pagelet definitions by qualified name, filled by the pagelet helper and read by the mocked
     * model repository.
     */
    private final Map<String, PageletDefinition> definitions = new HashMap<>();

    private final Map<String, SlotDefinition> slotDefinitions = new HashMap<>();

    /**
     * Definitions in this set are reported as not visible by the mocked model repository.
     */
    private final Set<PageletDefinition> invisible = new HashSet<>();

    private final PageletListResource list = new PageletListResource();

    private PageletHandlerImpl handler;

    private MockedConstruction<ApplicationBasedPageletModelRepository> models;

    @BeforeEach
    void setUp() throws Exception
    {
        CurrentApplicationProvider applicationProvider = mock(CurrentApplicationProvider.class);
        when(applicationProvider.get()).thenReturn(application);
        ContentSharingProvider csp = mock(ContentSharingProvider.class);
        when(csp.getContentRepositoryDomainByApplication(application)).thenReturn(content);
        // The sharing path is content then shared, and teaserIn(shared) relies on the handler
        // searching past the content domain.
        ContentSharingProvider.Path path = ContentSharingProvider.Path.getInstance(ContentSharingProvider.Path.class,
                        Arrays.asList(content, shared));
        when(csp.getSharingPath(content)).thenReturn(path);
        handler = new PageletHandlerImpl(applicationProvider, csp, mgr);

        // Every ApplicationBasedPageletModelRepository constructed while this is open becomes a
        // mock that reads the maps and the invisible set at call time, so entries added later in a
        // test are still seen. The handler is expected to construct it with the application as its
        // only argument.
        models = mockConstruction(ApplicationBasedPageletModelRepository.class, (pmr, context) -> {
            assertEquals(Collections.singletonList(application), context.arguments());
            when(pmr.isVisible(any())).thenAnswer(i -> !invisible.contains(i.getArgument(0)));
            when(pmr.getPageletDefinition(anyString())).thenAnswer(i -> definitions.get(i.getArgument(0)));
            when(pmr.getSlotDefinition(anyString())).thenAnswer(i -> slotDefinitions.get(i.getArgument(0)));
        });
        Request request = mock(Request.class);
        when(request.getLocale()).thenReturn(locale);
        // The current request supplies the locale, and display names and localized parameters are
        // stubbed only for this locale, so any other locale would give null values.
        Request.setCurrent(request);

        RestResource site = mock(RestResource.class);
        when(site.getPath()).thenReturn("/shop/-");
        // The parent chain of site, cms and pagelet list gives pagelet links the
        // /shop/-/cms/pagelets prefix.
        CmsParentResource cms = new CmsParentResource();
        cms.setParent(site);
        cms.addSubResource(list);
    }

    @AfterEach
    void clearHost()
    {
        // The construction mock is bound to the current thread and must be closed, and the current
        // request must be cleared, so that neither carries over into another test.
        models.close();
        Request.setCurrent(null);
    }

    /**
     * Builds an active pagelet mock whose definition has slot inclusions naming each given slot's
     * qualified name, and makes getSubSlot answer that name with the slot; this is the route the
     * handler is expected to take from definition to slot. The definition is registered under
     * app:<id>.
     */
    private Pagelet pagelet(String id, Slot... slots)
    {
        Pagelet pagelet = mock(Pagelet.class);
        PageletDefinition definition = mock(PageletDefinition.class);
        List<SlotInclusionDefinition> inclusions = new ArrayList<>();
        for (Slot slot : slots)
        {
            String slotName = slot.getDefinitionQualifiedName();
            NamedElementReference<SlotDefinition> reference = mock(NamedElementReference.class);
            when(reference.getReferencedName()).thenReturn(slotName);
            SlotInclusionDefinition inclusion = mock(SlotInclusionDefinition.class);
            when(inclusion.getSlotDefinition()).thenReturn(reference);
            inclusions.add(inclusion);
            when(pagelet.getSubSlot(slotName)).thenReturn(slot);
        }
        when(definition.getSlotInclusionDefinitions()).thenReturn(inclusions);
        definitions.put("app:" + id, definition);
        when(pagelet.getId()).thenReturn(id);
        when(pagelet.isActive()).thenReturn(true);
        when(pagelet.getPageletDefinition()).thenReturn(definition);
        when(pagelet.getDefinitionQualifiedName()).thenReturn("app:" + id);
        when(pagelet.getDisplayName(locale)).thenReturn(id + " name");
        return pagelet;
    }

    /**
     * Builds a slot with the qualified name app:slot-<name> and registers its definition.
     * getPagelets returns the given pagelets for any arguments, so limiting them by the slot's
     * multiple flag is left to the code under test.
     */
    private Slot slot(String name, boolean multiple, Pagelet... pagelets)
    {
        SlotDefinition definition = mock(SlotDefinition.class);
        when(definition.getName()).thenReturn(name);
        when(definition.getQualifiedName()).thenReturn("app:slot-" + name);
        when(definition.isMultiple()).thenReturn(multiple);
        slotDefinitions.put("app:slot-" + name, definition);
        Slot slot = mock(Slot.class);
        when(slot.getDefinitionQualifiedName()).thenReturn("app:slot-" + name);
        when(slot.getSlotDefinition()).thenReturn(definition);
        when(slot.getPagelets(any(), any(), any())).thenReturn(Arrays.asList(pagelets));
        return slot;
    }

    /**
     * The template carries the handler, and getRequestSpecificCopy gives the per-request instance,
     * which is then named and attached below the pagelet list so that its path and link can be
     * built.
     */
    private PageletResource pageletResource(String id)
    {
        PageletResource template = new PageletResource();
        template.setHandler(handler);
        PageletResource resource = template.getRequestSpecificCopy(null);
        resource.setName(id);
        resource.setParent(list);
        return resource;
    }

    private SlotResource slotResource(String pageletId, String name)
    {
        SlotResource template = new SlotResource();
        template.setHandler(handler);
        SlotResource resource = template.getRequestSpecificCopy(null);
        resource.setName(name);
        // The slot's parent is a full pagelet resource, so the slot's path is the pagelet path
        // plus the slot name.
        resource.setParent(pageletResource(pageletId));
        return resource;
    }

    private static List<String> links(Collection<Adaptable> content)
    {
        return content.stream().map(a -> a.adaptTo(PageletLinkRO.class)).map(LinkRO::getUri).collect(Collectors.toList());
    }

    private static String lastSegment(LinkRO link)
    {
        // Takes the text after the last slash; for example, /shop/-/cms/pagelets/teaser/Content
        // gives Content.
        return link.getUri().substring(link.getUri().lastIndexOf('/') + 1);
    }

    private static void assertStatus(Status status, Executable request)
    {
        assertEquals(status, assertThrows(RestException.class, request).getStatus());
    }

    private Pagelet teaserIn(Domain domain)
    {
        // Content is multiple with two pagelets and Aside is single with two, so the tests can see
        // how the multiple flag limits what a slot shows.
        Pagelet teaser = pagelet("teaser", slot("Content", true, pagelet("banner"), pagelet("video")),
                        slot("Aside", false, pagelet("a1"), pagelet("a2")));
        when(mgr.getPageletByID("teaser", domain)).thenReturn(teaser);
        return teaser;
    }

    @Test
    void pageletIsReadAsTreeToTheDepthWithLinksBeyond()
    {
        teaserIn(shared);

        // Depth 1 resolves the teaser fully but shows its slots' pagelets only as links, and the
        // Aside slot, which is not multiple, keeps only its first pagelet a1.
        PageletRO ro = pageletResource("teaser").getPagelet("1");
        assertEquals("teaser", ro.getId());
        assertEquals("teaser name", ro.getDisplayName());
        assertEquals("app:teaser", ro.getDefinitionQualifiedName());
        assertEquals("/shop/-/cms/pagelets/teaser", ro.getLink().getUri());
        SlotRO contentSlot = (SlotRO)ro.getSlots().get("app:slot-Content");
        assertEquals(Arrays.asList("/shop/-/cms/pagelets/banner", "/shop/-/cms/pagelets/video"),
                        links(contentSlot.getPagelets()));
        assertInstanceOf(PageletLinkRO.class, contentSlot.getPagelets().iterator().next());
        assertEquals(Arrays.asList("/shop/-/cms/pagelets/a1"),
                        links(((SlotRO)ro.getSlots().get("app:slot-Aside")).getPagelets()));

        // At depth 0, slots come back as links whose last segment is the slot definition's short
        // name, yet such a link can still be adapted to a full slot with both pagelets.
        SlotLinkRO slotLink = (SlotLinkRO)pageletResource("teaser").getPagelet("0").getSlots().get("app:slot-Content");
        assertEquals("/shop/-/cms/pagelets/teaser/Content", slotLink.getUri());
        assertEquals(2, slotLink.adaptTo(SlotRO.class).getPagelets().size());

        assertStatus(Status.NOT_FOUND, () -> pageletResource("unknown").getPagelet("1"));
        // An id with a space is a bad request, and so is a depth that is negative or not a number,
        // while a well-formed unknown id is not found.
        assertStatus(Status.BAD_REQUEST, () -> pageletResource("tea ser").getPagelet("1"));
        assertStatus(Status.BAD_REQUEST, () -> pageletResource("teaser").getPagelet("-1"));
        assertStatus(Status.BAD_REQUEST, () -> pageletResource("teaser").getPagelet("deep"));
    }

    @Test
    void inactivePageletIsNotFoundAndHiddenDefinitionIsBadRequest()
    {
        Pagelet teaser = teaserIn(shared);

        invisible.add(teaser.getPageletDefinition());
        // A hidden definition gives a bad request, but once the pagelet is also inactive the
        // result becomes not found, so the active check wins when both apply.
        assertStatus(Status.BAD_REQUEST, () -> pageletResource("teaser").getPagelet("1"));
        when(teaser.isActive()).thenReturn(false);
        assertStatus(Status.NOT_FOUND, () -> pageletResource("teaser").getPagelet("1"));
    }

    private ConfigurationParameter parameter(String name, boolean localized, boolean multiple, Object value)
    {
        ConfigurationParameter parameter = mock(ConfigurationParameter.class);
        when(parameter.getName()).thenReturn(name);
        when(parameter.getDefinitionQualifiedName()).thenReturn("app:" + name);
        when(parameter.isLocalized()).thenReturn(localized);
        ConfigurationParameterDefinition definition = mock(ConfigurationParameterDefinition.class);
        when(definition.isMultiple()).thenReturn(multiple);
        when(parameter.getConfigurationParameterDefinition()).thenReturn(definition);
        AttributeValue attribute = value == null ? null : mock(AttributeValue.class);
        if (multiple)
        {
            // A multiple parameter's value is exposed as an iterator over the list, which the
            // resource is expected to collect back into a list.
            when(attribute.getObject()).thenReturn(((List<?>)value).iterator());
        }
        else if (value != null)
        {
            when(attribute.getStringValue()).thenReturn((String)value);
        }
        // The conditional picks which getAttributeValue call is made on the mock, so only the
        // localized lookup or only the plain lookup is stubbed. A null value leaves the attribute
        // null, which is how an empty parameter is modelled.
        when(localized ? parameter.getAttributeValue(name, locale) : parameter.getAttributeValue(name))
                        .thenReturn(attribute);
        return parameter;
    }

    @Test
    void configurationParametersAreLocalizedListedOrLeftOutWhenEmpty()
    {
        Pagelet teaser = teaserIn(shared);
        Map<String, ConfigurationParameter> parameters = new LinkedHashMap<>();
        parameters.put("Title", parameter("Title", true, false, "Hello"));
        parameters.put("Tags", parameter("Tags", false, true, Arrays.asList("new", "sale")));
        parameters.put("Empty", parameter("Empty", true, false, null));
        when(teaser.getConfigurationParametersAsMap()).thenReturn(parameters);

        PageletRO ro = pageletResource("teaser").getPagelet("0");

        Map<String, ConfigurationParameterRO> ros = ro.getConfigurationParameters();
        // Empty has no attribute value and must be left out of the map entirely rather than listed
        // with a null value.
        assertEquals(new HashSet<>(Arrays.asList("Title", "Tags")), ros.keySet());
        assertEquals("Hello", ros.get("Title").getValue());
        assertEquals("app:Title", ros.get("Title").getDefinitionQualifiedName());
        assertEquals(Arrays.asList("new", "sale"), ros.get("Tags").getValue());
        // A slot with no parameters of its own yields null rather than an empty map.
        assertNull(ro.getSlots().get("app:slot-Content").adaptTo(SlotRO.class).getConfigurationParameters());
    }

    @Test
    void slotIsReadByTheNameOfItsOwnLinkAndHoldsPageletsAsSubResources()
    {
        teaserIn(content);

        SlotRO slot = slotResource("teaser", "Content").getSlot("0");
        assertEquals("app:slot-Content", slot.getDefinitionQualifiedName());
        assertEquals(Arrays.asList("/shop/-/cms/pagelets/banner", "/shop/-/cms/pagelets/video"),
                        links(slot.getPagelets()));
        // Following the last segment of the slot's own link must reach the same slot.
        SlotRO followed = slotResource("teaser", lastSegment(slot.getLink())).getSlot("0");
        assertEquals("app:slot-Content", followed.getDefinitionQualifiedName());

        // The banner does not need to exist when the sub-resource is obtained; it is registered
        // only afterwards and is found when getPagelet runs.
        PageletResource banner = (PageletResource)slotResource("teaser", "Content").getSubResource(null, "banner");
        Pagelet bannerPagelet = pagelet("banner");
        when(mgr.getPageletByID("banner", content)).thenReturn(bannerPagelet);
        assertEquals("banner", banner.getPagelet("1").getId());

        assertStatus(Status.NOT_FOUND, () -> slotResource("teaser", "Missing").getSlot("0"));
        assertStatus(Status.NOT_FOUND, () -> slotResource("unknown", "Content").getSlot("0"));
        // An unknown slot name or an unknown pagelet gives not found, and a negative depth gives a
        // bad request.
        assertStatus(Status.BAD_REQUEST, () -> slotResource("teaser", "Content").getSlot("-2"));
    }

    @Test
    void slotLinkOfPageletFromTheSharingPathLeadsToTheSlot()
    {
        teaserIn(shared);

        LinkRO link = (SlotLinkRO)pageletResource("teaser").getPagelet("0").getSlots().get("app:slot-Content");

        // Here the teaser lives only in the shared domain, so the slot resource must also search
        // the sharing path to resolve the slot named by the link.
        assertEquals("app:slot-Content", slotResource("teaser", lastSegment(link)).getSlot("0").getDefinitionQualifiedName());
    }
}
