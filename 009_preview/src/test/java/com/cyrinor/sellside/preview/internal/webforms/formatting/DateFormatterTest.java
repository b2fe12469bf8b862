/*
 * Checks that the preview date formatter prints the selected date, or today when none is selected,
 * with the short date pattern of the form's locale. It returns null for an attribute that is not
 * single-valued. format builds a one-field form in a mocked locale and runs the formatter on it.
 */
package com.cyrinor.sellside.preview.internal.webforms.formatting;

import static com.cyrinor.sellside.preview.PreviewTestHost.attribute;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormatterContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.sellside.preview.capi.webform.PreviewFormParameter;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DateFormatterTest
{
    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private static String format(PreviewConfigurationAttribute<?> dateAttribute)
    {
        // A component manager must be registered for the form machinery; it is cleared again after
        // each test.
        NamingMgr.register(ComponentMgr.class, mock(ComponentMgr.class));
        LocaleInformation locale = mock(LocaleInformation.class);
        when(locale.getJavaLocale()).thenReturn(Locale.ROOT);
        // The short date pattern "y-MM-dd" is what the formatter applies, so 6 May 2031 prints as
        // "2031-05-06".
        when(locale.getRegionalAttribute("shortDatePattern")).thenReturn("y-MM-dd");
        Form form = new Form("PreviewWebform", locale);
        FormField day = new FormField(new PreviewFormParameter(form, null, "PreviewDate", true, dateAttribute), "day");
        return new DateFormatter().format(new FormatterContext(day, Collections.emptyMap()));
    }

    @Test
    void selectedDateOrTodayIsFormattedInTheFormsLocale() throws Exception
    {
        PreviewConfigurationAttribute<?> selected = attribute("PreviewDate", new SimpleDateFormat("yyyy-MM-dd").parse("2031-05-06"));
        // Both attributes are made single-valued; only these are formatted.
        when(selected.isSingleValued()).thenReturn(true);
        PreviewConfigurationAttribute<?> unselected = attribute("PreviewDate", null);
        when(unselected.isSingleValued()).thenReturn(true);

        assertEquals("2031-05-06", format(selected));
        // With no selected date, today's date in the same pattern is expected.
        assertEquals(new SimpleDateFormat("y-MM-dd").format(new Date()), format(unselected));
        // This attribute keeps the mock default of not single-valued, so the formatter returns
        // null.
        assertNull(format(attribute("PreviewDate", null)));
    }
}
