/*
 * Checks the preview attribute that PreviewPageletPEPAAttribute.Factory builds for page variants:
 * its fixed ID, group, flags and value class, and how a selected assignment becomes the
 * attribute's selected value. Each test gets its attribute from create(), and the assignments are
 * Mockito mocks that answer only getUUID.
 */
package com.cyrinor.sellside.pmc.internal.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletPageletEntryPointAssignment;
import com.cyrinor.component.preview.capi.configuration.AbstractPreviewConfigurationAttributeFactory;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class PreviewPageletPEPAAttributeTest
{
    /**
     * Builds an assignment mock whose only stubbed call is getUUID, so a selected value can only
     * take its ID from that UUID.
     */
    private static PageletPageletEntryPointAssignment assignment(String uuid)
    {
        PageletPageletEntryPointAssignment assignment = mock(PageletPageletEntryPointAssignment.class);
        when(assignment.getUUID()).thenReturn(uuid);
        return assignment;
    }

    /**
     * The group field is declared on AbstractPreviewConfigurationAttributeFactory, so
     * getDeclaredField must be called on that class and not on the subclass. setAccessible is
     * needed before writing the field, and the "Content" value written here is what getGroup is
     * expected to return later.
     */
    private static PreviewConfigurationAttribute<PageletPageletEntryPointAssignment> create() throws Exception
    {
        PreviewPageletPEPAAttribute.Factory factory = new PreviewPageletPEPAAttribute.Factory();
        Field group = AbstractPreviewConfigurationAttributeFactory.class.getDeclaredField("group");
        group.setAccessible(true);
        group.set(factory, "Content");
        return factory.create(mock(PreviewConfigurationAttributeContext.class));
    }

    @Test
    void factoryCreatesHiddenSingleValuedPageVariantAttribute() throws Exception
    {
        PreviewConfigurationAttribute<PageletPageletEntryPointAssignment> attribute = create();

        assertEquals("PreviewPageVariant", attribute.getID());
        // The ID is checked on a fresh factory as well, so it is fixed by the factory class and
        // not set by create().
        assertEquals("PreviewPageVariant", new PreviewPageletPEPAAttribute.Factory().getID());
        assertEquals("Content", attribute.getGroup());
        assertTrue(attribute.isSingleValued());
        assertFalse(attribute.isVisible());
        assertFalse(attribute.isEnabled());
        assertEquals(PageletPageletEntryPointAssignment.class, attribute.getValueObjectClass());
    }

    @Test
    void selectedPageVariantIsIdentifiedByItsAssignment() throws Exception
    {
        PreviewConfigurationAttribute<PageletPageletEntryPointAssignment> attribute = create();
        PageletPageletEntryPointAssignment first = assignment("pa-1");
        PageletPageletEntryPointAssignment second = assignment("pa-2");

        // With two assignments selected, the single-valued attribute reports the first one, pa-1,
        // as its selected value.
        attribute.setSelectedValueObjects(Arrays.asList(first, second));
        PreviewConfigurationAttributeValue selected = attribute.getSelectedValue();
        assertEquals("pa-1", selected.getID());
        assertSame(first, selected.getValueObject(PageletPageletEntryPointAssignment.class));

        attribute.setSelectedValueObjects(Collections.singletonList(second));
        PreviewConfigurationAttributeValue other = attribute.getSelectedValue();
        assertEquals("pa-2", other.getID());
        // Selected values compare by the assignment they wrap: selecting first again gives a value
        // equal to the earlier one, and its hash code is the assignment mock's own hash code.
        assertNotEquals(selected, other);
        attribute.setSelectedValueObjects(Collections.singletonList(first));
        assertEquals(selected, attribute.getSelectedValue());
        assertEquals(first.hashCode(), attribute.getSelectedValue().hashCode());
    }
}
