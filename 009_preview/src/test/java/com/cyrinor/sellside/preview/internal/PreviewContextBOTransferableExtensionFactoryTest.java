/*
 * Tests the extension that shows a preview context's selected attributes as a map of transfer
 * strings. Setup registers a mocked TransferableObjectMgr in NamingMgr. It serializes by putting
 * "ser:" in front of the value's string form and deserializes by dropping the first four
 * characters, which keeps round trips easy to read. The context holds a single-valued PreviewDate,
 * a selected two-valued Segments attribute and an unselected Locale. Reading the map gives only
 * selected attributes as serialized strings. put deserializes a string and sets the selected value
 * objects of the attribute with the same name.
 */
package com.cyrinor.sellside.preview.internal;

import static com.cyrinor.sellside.preview.PreviewTestHost.attribute;
import static com.cyrinor.sellside.preview.PreviewTestHost.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.pmc.capi.transfer.TransferableObjectMgr;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.sellside.preview.PreviewTestHost;
import com.cyrinor.sellside.preview.capi.PreviewContextBOTransferableExtension;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PreviewContextBOTransferableExtensionFactoryTest
{
    private final PreviewTestHost host = new PreviewTestHost();

    private final TransferableObjectMgr transfer = mock(TransferableObjectMgr.class);

    private final PreviewConfigurationAttribute<?> date = attribute("PreviewDate", "2031-05-06");

    private final PreviewConfigurationAttribute<?> segments = attribute("Segments", null);

    private final PreviewConfigurationAttribute<?> unselected = attribute("Locale", null);

    private PreviewContextBOTransferableExtension extension;

    @BeforeEach
    void setUpHost()
    {
        // Registered before the extension is created, so the extension finds the mock through
        // NamingMgr.
        NamingMgr.register(TransferableObjectMgr.class, transfer);
        when(transfer.getObjectSerialized(any())).thenAnswer(i -> "ser:" + i.getArgument(0));
        // substring(4) drops the four-character prefix added above. For example, "ser:2032-01-01"
        // becomes "2032-01-01".
        when(transfer.getDeserializedObject(any(), anyString())).thenAnswer(i -> i.<String>getArgument(1).substring(4));
        // The date is single-valued with String values, which is why putting a date later expects
        // a one-element set.
        when(date.isSingleValued()).thenReturn(true);
        doReturn(String.class).when(date).getValueObjectClass();
        // Segments is selected with two values. Its serialized form is the list's string form, as
        // the expected map shows.
        when(segments.isSelected()).thenReturn(true);
        doReturn(Arrays.asList(value("students"), value("seniors"))).when(segments).getSelectedValues();
        extension = (PreviewContextBOTransferableExtension)new PreviewContextBOTransferableExtensionFactory()
                        .createExtension(host.previewContext("ctx", date, segments, unselected));
    }

    @AfterEach
    void clearHost()
    {
        PreviewTestHost.clear();
    }

    /**
     * The cast lets verify match setSelectedValueObjects with collections of Object on a mock
     * typed with a wildcard.
     */
    @SuppressWarnings("unchecked")
    private static PreviewConfigurationAttribute<Object> objects(PreviewConfigurationAttribute<?> attribute)
    {
        return (PreviewConfigurationAttribute<Object>)attribute;
    }

    @Test
    void selectedAttributesAreTransferredAsSerializedStrings()
    {
        Map<String, String> expected = new HashMap<>();
        expected.put("PreviewDate", "ser:2031-05-06");
        expected.put("Segments", "ser:[students, seniors]");

        // Copying into a HashMap goes through the extension's entries, so this checks entry
        // iteration as well as get.
        assertEquals(expected, new HashMap<>(extension));
        assertEquals(new HashSet<>(Arrays.asList("PreviewDate", "Segments")), extension.keySet());
        assertTrue(extension.containsValue("ser:2031-05-06"));
        // Locale is unselected, so it is left out both as a key and through get.
        assertFalse(extension.containsKey("Locale"));
        assertNull(extension.get("Locale"));
        assertNull(extension.get("Unknown"));
    }

    @Test
    void transferredStringsSelectTheirValueObjects()
    {
        // This is more specific than the general answer. It shows that a multi-valued attribute is
        // deserialized as a Collection.
        when(transfer.getDeserializedObject(Collection.class, "ser:list")).thenReturn(Arrays.asList("a", "b"));

        extension.put("PreviewDate", "ser:2032-01-01");
        extension.put("Segments", "ser:list");
        // An empty string clears Locale's selection, as the empty-list check below expects.
        extension.put("Locale", "");
        // An unknown key changes nothing, and put returns null.
        assertNull(extension.put("Unknown", "ser:x"));

        // A single-valued attribute gets its one deserialized value wrapped in a singleton.
        verify(objects(date)).setSelectedValueObjects(Collections.singleton("2032-01-01"));
        verify(objects(segments)).setSelectedValueObjects(Arrays.asList("a", "b"));
        verify(objects(unselected)).setSelectedValueObjects(Collections.emptyList());
    }
}
