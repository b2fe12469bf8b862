/*
 * Checks that the category range filter accepts a category when the first letter of its display
 * name lies within a configured letter range such as "B-D", or equals a single configured letter.
 */
package com.cyrinor.sellside.application.b2c.internal.category.filterconditions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.component.catalog.capi.CatalogCategoryBO;

import org.junit.jupiter.api.Test;

class CatalogCategoryRangeFilterConditionTest
{
    private static CatalogCategoryBO category(String displayName)
    {
        CatalogCategoryBO category = mock(CatalogCategoryBO.class);
        when(category.getDisplayName()).thenReturn(displayName);
        return category;
    }

    @Test
    void categoriesWhoseInitialLiesInTheRangeAreValid()
    {
        // The range is the first element of the parameter array. "Books", "Cameras" and "Drones"
        // start with B, C and D and pass, both ends included; "Audio" starts before B, and a null
        // display name is rejected without an exception.
        CatalogCategoryRangeFilterCondition range = new CatalogCategoryRangeFilterCondition(new Object[] { "B-D" }, null);

        assertTrue(range.isValid(category("Books")));
        assertTrue(range.isValid(category("Cameras")));
        assertTrue(range.isValid(category("Drones")));
        assertFalse(range.isValid(category("Audio")));
        assertFalse(range.isValid(category(null)));
    }

    @Test
    void aSingleLetterIsARangeToo()
    {
        // With the single letter "A", only names starting with A pass.
        CatalogCategoryRangeFilterCondition range = new CatalogCategoryRangeFilterCondition(new Object[] { "A" }, null);

        assertTrue(range.isValid(category("Audio")));
        assertFalse(range.isValid(category("Books")));
    }
}
