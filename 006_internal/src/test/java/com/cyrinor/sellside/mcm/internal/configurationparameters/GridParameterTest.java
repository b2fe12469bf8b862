/*
 * Checks the three parts of GridParameter. A value handler reads and writes strings such as
 * ExtraSmall:3,Small:-1,Medium:0,Large:12. A validator builds a GridParameter from form fields
 * named after the devices and stores it as the parameter value. A formatter shows the column
 * number of one field. In these tests a positive number is a column count, -1 means hidden and 0
 * means undefined.
 */
package com.cyrinor.sellside.mcm.internal.configurationparameters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.FormatterContext;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;
import com.cyrinor.beehive.core.capi.webform.Validator.ValidationResult;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

class GridParameterTest
{
    private final GridParameter.ValueHandler handler = new GridParameter.ValueHandler();

    /**
     * Arguments are id and value pairs, and each pair becomes one field of the parameter, so an
     * odd count runs past the end of the array.
     */
    private static FormParameter form(String... idsAndValues)
    {
        FormParameter parameter = new FormParameter();
        for (int i = 0; i < idsAndValues.length; i += 2)
        {
            new FormField(parameter, idsAndValues[i]).setValue(idsAndValues[i + 1]);
        }
        return parameter;
    }

    private static ValidationResult validate(FormParameter parameter, Map<String, String> params)
    {
        return new GridParameter.Validator().validate(new ValidatorContext(parameter, params));
    }

    @Test
    void valueHandlerReadsAndWritesColumnsPerDevice()
    {
        GridParameter grid = handler.getDeserialized("ExtraSmall:3,Small:-1,Medium:0,Large:12", null);

        assertEquals(3, grid.getForXSmallDevices());
        assertTrue(grid.isHiddenForSmallDevices());
        // Medium:0 reads back as not defined, while Small:-1 counts as hidden.
        assertFalse(grid.isDefinedForMediumDevices());
        assertEquals(12, grid.getForLargeDevices());
        assertEquals("ExtraSmall:3,Small:-1,Medium:0,Large:12", handler.getSerialized(grid));
    }

    @Test
    void valueHandlerLeavesUnsupportedValuesUndefined()
    {
        // The test expects 13 and the unknown Huge key to be dropped, Medium to be absent, and
        // Large:6 to end up undefined as well, all written back as 0.
        GridParameter grid = handler.getDeserialized("ExtraSmall:13,Small:4,Huge:2,Large:6");

        assertFalse(grid.isDefinedForXSmallDevices());
        assertEquals(4, grid.getForSmallDevices());
        assertFalse(grid.isDefinedForLargeDevices());
        assertEquals("ExtraSmall:0,Small:4,Medium:0,Large:0", handler.getSerialized(grid));
    }

    @Test
    void validatorBuildsTheGridFromTheFormFields()
    {
        FormParameter parameter = form("ExtraSmall", "6", "Small", "12", "Medium", "-1", "Large", "0");

        assertEquals(ValidationResult.SUCCESS, validate(parameter, null));
        GridParameter grid = assertInstanceOf(GridParameter.class, parameter.getValue());
        assertEquals("ExtraSmall:6,Small:12,Medium:-1,Large:0", handler.getSerialized(grid));

        // Blank and whitespace-only fields pass validation but set no value.
        FormParameter empty = form("ExtraSmall", "", "Small", " ");
        assertEquals(ValidationResult.SUCCESS, validate(empty, null));
        assertNull(empty.getValue());
    }

    @Test
    void validatorRejectsUnsupportedColumnsOptionsAndNumbers()
    {
        // Out-of-range and unknown fields fail with FAILED_CONTINUE. A non-number with
        // StopOnFailure set to true fails with FAILED and leaves the value null.
        assertEquals(ValidationResult.FAILED_CONTINUE, validate(form("ExtraSmall", "13"), null));
        assertEquals(ValidationResult.FAILED_CONTINUE, validate(form("Huge", "3"), null));
        FormParameter notANumber = form("Small", "wide");
        assertEquals(ValidationResult.FAILED, validate(notANumber, Collections.singletonMap("StopOnFailure", "true")));
        assertNull(notANumber.getValue());
    }

    @Test
    void formatterShowsTheColumnOfTheField()
    {
        // The fields hold x and y, but the parameter value differs, so the formatter is expected
        // to take the column from the value.
        FormParameter parameter = form("ExtraSmall", "x", "Small", "y");
        parameter.setValue(handler.getDeserialized("ExtraSmall:2,Small:-1"));
        GridParameter.Formatter formatter = new GridParameter.Formatter();

        assertEquals("2", formatter.format(new FormatterContext(parameter.getField("ExtraSmall"), null)));
        assertEquals("-1", formatter.format(new FormatterContext(parameter.getField("Small"), null)));

        // Without a parameter value, the formatter shows the field's own text.
        FormParameter plain = form("Small", "7");
        assertEquals("7", formatter.format(new FormatterContext(plain.getField("Small"), null)));
    }
}
