/*
 * Checks how the palette pipelet groups pagelet definitions and pagelets by display group. Each
 * execution adds the one element found in the dictionary to a "Palette" map of groups. Elements
 * without a group go under a localized fallback name, and groups and the elements within them are
 * sorted by display name. Texts are resolved with the ID of the locale in the dictionary. The
 * dictionary carries the palette between executions, so one map gathers all added elements.
 */
package com.cyrinor.sellside.preview.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.sellside.preview.internal.pagelet.palette.PaletteElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AddElementToComponentTemplatePaletteTest
{
    private final PipelineDictionary dict = new PipelineDictionaryImpl();

    private final LocaleInformation english = mock(LocaleInformation.class);

    private final AddElementToComponentTemplatePalette pipelet = new AddElementToComponentTemplatePalette();

    @BeforeEach
    void setUpHost()
    {
        LocalizationProvider texts = mock(LocalizationProvider.class);
        // Text for the empty display group; elements without a group land under "Other".
        when(texts.getText(any(), eq("content.preview.emptyDisplayGroup"))).thenReturn("Other");
        NamingMgr.register(LocalizationProvider.class, texts);
        // Members are injected only after the localization provider is registered, so the pipelet
        // receives this mock.
        NamingMgr.injectMembers(pipelet);
        when(english.getLocaleID()).thenReturn("en_US");
        // The pipelet reads texts with the locale ID "en_US", which is the only key the text mocks
        // answer.
        dict.put("Locale", english);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private static LocalizableString text(String value)
    {
        LocalizableString text = mock(LocalizableString.class);
        when(text.get("en_US")).thenReturn(value);
        return text;
    }

    private static PageletDefinition definition(String group, String name)
    {
        PageletDefinition definition = mock(PageletDefinition.class);
        // A null group means the definition has no display group.
        LocalizableString displayGroup = group == null ? null : text(group);
        when(definition.getDisplayGroup()).thenReturn(displayGroup);
        LocalizableString displayName = text(name);
        when(definition.getDisplayName()).thenReturn(displayName);
        return definition;
    }

    private static Pagelet pagelet(PageletDefinition definition, String uuid, String name)
    {
        Pagelet pagelet = mock(Pagelet.class);
        when(pagelet.getPageletDefinition()).thenReturn(definition);
        when(pagelet.getUUID()).thenReturn(uuid);
        // The ID is the UUID plus "-id"; it shows up as the display name when a pagelet has no
        // name.
        when(pagelet.getId()).thenReturn(uuid + "-id");
        when(pagelet.getDisplayName(any(LocaleInformation.class))).thenReturn(name);
        return pagelet;
    }

    private void add(String key, Object element) throws Exception
    {
        // Both input keys are cleared so each execution sees only the element just put in; the
        // palette itself stays and accumulates.
        dict.remove("PageletDefinition");
        dict.remove("Pagelet");
        dict.put(key, element);
        pipelet.execute(dict);
    }

    @Test
    void elementsAreSortedByNameWithinTheirDisplayGroups() throws Exception
    {
        PageletDefinition banner = definition("Teasers", "Banner");
        PageletDefinition text = definition(null, "Text");
        add("PageletDefinition", banner);
        add("PageletDefinition", definition("Teasers", "Accordion"));
        add("Pagelet", pagelet(banner, "b2", "Banner"));
        add("Pagelet", pagelet(banner, "b1", "Banner"));
        // This pagelet has a null display name, so it appears as "t1-id".
        add("Pagelet", pagelet(text, "t1", null));
        add("PageletDefinition", text);

        Map<String, Set<PaletteElement>> palette = dict.get("Palette");
        // Group names are sorted, so "Other" comes before "Teasers".
        assertEquals(Arrays.asList("Other", "Teasers"), new ArrayList<>(palette.keySet()));
        assertEquals(Arrays.asList("Text", "t1-id"), names(palette.get("Other")));
        List<Object> teasers = palette.get("Teasers").stream().map(PaletteElement::getObject).collect(Collectors.toList());
        // The three "Banner" entries tie on name; the definition comes first, then the pagelets by
        // UUID, b1 before b2, though b2 was added first.
        assertEquals(Arrays.asList("Accordion", "Banner", "Banner", "Banner"), names(palette.get("Teasers")));
        assertEquals(banner, teasers.get(1));
        assertEquals("b1", ((Pagelet)teasers.get(2)).getUUID());
        assertEquals("b2", ((Pagelet)teasers.get(3)).getUUID());
    }

    private static List<String> names(Set<PaletteElement> elements)
    {
        return elements.stream().map(PaletteElement::getDisplayName).collect(Collectors.toList());
    }

    @Test
    void nothingToAddLeavesThePaletteEmpty() throws Exception
    {
        // Neither input key is present, yet the pipelet still puts an empty palette into the
        // dictionary.
        pipelet.execute(dict);

        assertTrue(dict.<Map<?, ?>>get("Palette").isEmpty());
    }
}
