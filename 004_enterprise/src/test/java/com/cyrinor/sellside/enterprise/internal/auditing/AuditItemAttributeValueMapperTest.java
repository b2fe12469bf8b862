/*
 * Tests the static formatter that turns a raw audit attribute value into display text, using
 * localization keys built from the object type, the attribute name and, optionally, the value
 * itself. Setup registers a mocked localization provider that reads from the texts map and makes a
 * mocked request with a locale current. Teardown undoes both, so no registry state carries over to
 * the next test.
 */
package com.cyrinor.sellside.enterprise.internal.auditing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AuditItemAttributeValueMapperTest
{
    /**
     * Key-to-text table that the mocked provider reads; a missing key yields null, which the
     * formatter is expected to treat as having no mapping.
     */
    private final Map<String, String> texts = new HashMap<>();

    private final LocaleInformation locale = mock(LocaleInformation.class);

    @BeforeEach
    void startHost()
    {
        LocalizationProvider provider = mock(LocalizationProvider.class);
        // The answer puts the first format argument into {0}: the key weight.value with argument
        // 12 turns "{0} kg" into "12 kg". If the key is unknown, or no argument follows the key,
        // the raw text (possibly null) comes back.
        when(provider.getText(any(LocalizationContext.class), anyString(), any(Object[].class))).thenAnswer(call ->
        {
            String text = texts.get(call.<String>getArgument(1));
            return text == null || call.getArguments().length < 3 ? text : text.replace("{0}", String.valueOf(call.getArguments()[2]));
        });
        // The formatter reaches the provider through NamingMgr and the locale through the current
        // request, so both must be in place before any format call.
        NamingMgr.register(LocalizationProvider.class, provider);
        Request request = mock(Request.class);
        when(request.getLocale()).thenReturn(locale);
        Request.setCurrent(request);
        texts.put("auditing.attribute.ProductPO.state.value.1", "online");
        texts.put("auditing.attribute.ProductPO.state.value.0", "offline");
        texts.put("auditing.attribute.ProductPO.weight.value", "{0} kg");
        texts.put("auditing.attribute.ProductPO.note.value", "(none)");
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        Request.setCurrent(null);
    }

    private static Object format(String attribute, Object value)
    {
        // Fixes the object type to ProductPO, so keys take the form
        // auditing.attribute.ProductPO.<attribute>.value, optionally followed by .<value>.
        return AuditItemAttributeValueMapper.formatAttributeValue(attribute, value, "ProductPO", null);
    }

    @Test
    void valuesAreMappedByTheirOwnTextOrTheAttributesPattern()
    {
        // State 1 uses the per-value key state.value.1. Weight has only the pattern key, so the
        // value is inserted into it. A list is mapped element by element and keeps 7 because no
        // key matches it. An empty string and an empty char array both map to the note text.
        assertEquals("online", format("state", 1));
        assertEquals("12 kg", format("weight", 12));
        assertEquals(Arrays.asList("offline", "online", 7), format("state", Arrays.asList(0, 1, 7)));
        assertEquals("(none)", format("note", ""));
        assertEquals("(none)", format("note", new char[0]));
    }

    @Test
    void unmappedValuesStayAsTheyAre()
    {
        // Null becomes an empty string even for an attribute that has texts; values and lists with
        // no key for their attribute come back equal to the input.
        assertEquals("", format("state", null));
        assertEquals(42, format("stock", 42));
        assertEquals("", format("stock", ""));
        assertEquals(Arrays.asList("a", "b"), format("tags", Arrays.asList("a", "b")));
    }
}
