/*
 * Tests the page variant configuration. It returns the pagelet assignment selected in the
 * application's PreviewPageVariant attribute, but only for the entry point that assignment
 * targets. For any other entry point, or when nothing is selected, it returns null.
 */
package com.cyrinor.sellside.preview.internal.pagelet;

import static com.cyrinor.sellside.preview.PreviewTestHost.attribute;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletPageletEntryPointAssignment;
import com.cyrinor.sellside.preview.PreviewTestHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PageVariantConfigurationTest
{
    private final PreviewTestHost host = new PreviewTestHost();

    private final PageVariantConfiguration configuration = new PageVariantConfiguration();

    @AfterEach
    void clearHost()
    {
        PreviewTestHost.clear();
    }

    @Test
    void selectedPageVariantIsUsedForItsEntryPointOnly()
    {
        PageletEntryPoint home = mock(PageletEntryPoint.class);
        PageletEntryPoint search = mock(PageletEntryPoint.class);
        PageletPageletEntryPointAssignment variant = mock(PageletPageletEntryPointAssignment.class);
        // The variant targets home, and only home.isIdenticalWith(home) is stubbed true. Every
        // other isIdenticalWith call gets Mockito's default false.
        when(variant.getTo()).thenReturn(home);
        when(home.isIdenticalWith(home)).thenReturn(true);
        host.currentApplicationInPreview(attribute("PreviewPageVariant", variant));

        assertSame(variant, configuration.getPageletAssignment(home));
        // search is not the variant's target, so no assignment is given.
        assertNull(configuration.getPageletAssignment(search));
    }

    @Test
    void withoutSelectedVariantNoAssignmentIsGiven()
    {
        // With a null variant value, no entry point gets an assignment.
        host.currentApplicationInPreview(attribute("PreviewPageVariant", null));

        assertNull(configuration.getPageletAssignment(mock(PageletEntryPoint.class)));
    }
}
