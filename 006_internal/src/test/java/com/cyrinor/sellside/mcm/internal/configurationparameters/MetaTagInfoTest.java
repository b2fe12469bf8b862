/*
 * Checks MetaTagInfo's value handler, validator and formatter. The handler turns strings of the
 * form metaTitle=...;metaDescription=...;metaKeywords=... into a MetaTagInfo and back. It keeps a
 * title containing a semicolon intact across a write and a read, and returns null for a string
 * with an unknown tag. The validator builds a MetaTagInfo from the title, description and keywords
 * fields, and the formatter shows the tag that belongs to a given field.
 */
package com.cyrinor.sellside.mcm.internal.configurationparameters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.FormatterContext;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;
import com.cyrinor.beehive.core.capi.webform.Validator.ValidationResult;

import org.junit.jupiter.api.Test;

class MetaTagInfoTest
{
    private final MetaTagInfo.ValueHandler handler = new MetaTagInfo.ValueHandler();

    private static FormParameter form(String title, String description, String keywords)
    {
        // Fields are created under MetaTagInfo's own field ID constants, the IDs the validator
        // reads the tags from.
        FormParameter parameter = new FormParameter();
        new FormField(parameter, MetaTagInfo.TITLE_FIELD).setValue(title);
        new FormField(parameter, MetaTagInfo.DESCRIPTION_FIELD).setValue(description);
        new FormField(parameter, MetaTagInfo.KEYWORDS_FIELD).setValue(keywords);
        return parameter;
    }

    @Test
    void valueHandlerReadsAndWritesTheMetaTags()
    {
        String serialized = "metaTitle=Shoes;metaDescription=All our shoes;metaKeywords=shoes,boots";
        MetaTagInfo info = handler.getDeserialized(serialized, null);

        assertEquals("Shoes", info.getTitle());
        assertEquals("All our shoes", info.getDescription());
        assertEquals("shoes,boots", info.getKeywords());
        assertEquals(serialized, handler.getSerialized(info));
    }

    @Test
    void valueHandlerReadsBackTagsContainingSemicolons()
    {
        MetaTagInfo info = handler.getDeserialized("metaTitle=Shoes;metaDescription=All our shoes;metaKeywords=shoes");
        // The semicolon collides with the separator between tags, so the serialized form must keep
        // it apart for the read below to give the whole title back.
        info.setTitle("Shoes; Boots");

        MetaTagInfo readBack = handler.getDeserialized(handler.getSerialized(info));

        assertNotNull(readBack);
        assertEquals("Shoes; Boots", readBack.getTitle());
    }

    @Test
    void valueHandlerRejectsUnknownTags()
    {
        // One unknown key makes the whole result null rather than a partial MetaTagInfo.
        assertNull(handler.getDeserialized("metaTitle=Shoes;metaAuthor=Anna"));
    }

    @Test
    void validatorBuildsTheMetaTagsFromTheFormFields()
    {
        FormParameter parameter = form("Boots", "Winter boots", "boots");

        assertEquals(ValidationResult.SUCCESS, new MetaTagInfo.Validator().validate(new ValidatorContext(parameter, null)));
        MetaTagInfo info = assertInstanceOf(MetaTagInfo.class, parameter.getValue());
        // toString gives the same form the handler writes.
        assertEquals("metaTitle=Boots;metaDescription=Winter boots;metaKeywords=boots", info.toString());

        // Blank fields with a plain String set as the value are expected to fail with
        // FAILED_CONTINUE.
        FormParameter wrongValue = form("", "", "");
        wrongValue.setValue("Boots");
        assertEquals(ValidationResult.FAILED_CONTINUE, new MetaTagInfo.Validator().validate(new ValidatorContext(wrongValue, null)));
    }

    @Test
    void formatterShowsTheTagOfTheField()
    {
        FormParameter parameter = form("", "", "");
        // The fields are empty, so each formatted tag comes from the parameter value.
        parameter.setValue(handler.getDeserialized("metaTitle=Boots;metaDescription=Winter boots;metaKeywords=boots"));
        MetaTagInfo.Formatter formatter = new MetaTagInfo.Formatter();

        assertEquals("Boots", formatter.format(new FormatterContext(parameter.getField(MetaTagInfo.TITLE_FIELD), null)));
        assertEquals("Winter boots", formatter.format(new FormatterContext(parameter.getField(MetaTagInfo.DESCRIPTION_FIELD), null)));
        assertEquals("boots", formatter.format(new FormatterContext(parameter.getField(MetaTagInfo.KEYWORDS_FIELD), null)));
    }
}
