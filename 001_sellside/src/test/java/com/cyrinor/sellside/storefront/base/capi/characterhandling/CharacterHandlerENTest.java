/*
 * Exercises CharacterHandlerEN with two converters: sorting catalog categories by display name and
 * grouping filter entries into initial-letter ranges given as a pattern string. The mocks stub
 * only the display name or the value that each converter is given.
 */
package com.cyrinor.sellside.storefront.base.capi.characterhandling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.search.capi.FilterAttributeEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CharacterHandlerENTest
{
    /**
     * Mock category that answers only getDisplayName; a null name stands for a category without
     * one.
     */
    private static CatalogCategoryBO category(String displayName)
    {
        CatalogCategoryBO category = mock(CatalogCategoryBO.class);
        when(category.getDisplayName()).thenReturn(displayName);
        return category;
    }

    private static FilterAttributeEntry entry(String value)
    {
        FilterAttributeEntry entry = mock(FilterAttributeEntry.class);
        when(entry.getValue()).thenReturn(value);
        return entry;
    }

    @Test
    void categoriesSortIgnoringCaseWithoutNameLast()
    {
        CatalogCategoryBO beta = category("beta");
        CatalogCategoryBO alpha = category("Alpha");
        CatalogCategoryBO unnamed = category(null);
        CatalogCategoryBO gamma = category("Gamma");
        List<CatalogCategoryBO> categories = new ArrayList<>(Arrays.asList(beta, unnamed, gamma, alpha));

        // compare serves as the Comparator; the expected order shows case is ignored ("Alpha"
        // before "beta") and the unnamed category sorts after every named one.
        categories.sort(new CharacterHandlerEN<>(new CatalogCategoryBOStringConverter())::compare);

        assertEquals(Arrays.asList(alpha, beta, gamma, unnamed), categories);
    }

    @Test
    void filterEntriesAreGroupedByTheRangeOfTheirInitial()
    {
        FilterAttributeEntry apple = entry("apple");
        FilterAttributeEntry banana = entry("Banana");
        FilterAttributeEntry cherry = entry("cherry");
        List<FilterAttributeEntry> entries = Arrays.asList(cherry, entry("Zulu"), apple, entry(""), banana);

        // The pattern "[A| B-D |E]" yields keys A, B-D and E in pattern order with the spaces
        // trimmed; "Zulu" and the empty value fall into no range and appear in no group.
        Map<String, List<FilterAttributeEntry>> groups = new CharacterHandlerEN<>(new FilterAttributeEntryStringConverter())
                        .group("[A| B-D |E]", entries.iterator());

        assertEquals(Arrays.asList("A", "B-D", "E"), new ArrayList<>(groups.keySet()));
        assertEquals(Arrays.asList(apple), groups.get("A"));
        // Within a group, entries keep the iterator's order (cherry came before banana), so
        // grouping does not sort.
        assertEquals(Arrays.asList(cherry, banana), groups.get("B-D"));
        // A range that matches nothing is still present, as an empty list.
        assertEquals(Arrays.asList(), groups.get("E"));
    }
}
