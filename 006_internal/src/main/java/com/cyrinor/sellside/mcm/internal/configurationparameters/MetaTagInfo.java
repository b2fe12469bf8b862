/*
 * Holds a page's meta title, description and keywords as one configuration parameter value, and
 * converts it between form fields, display text and a stored string. The Validator builds an
 * instance from the Keywords, Description and Title form fields and sets it back on the form
 * parameter. The Formatter then reads one of the three values out by the field's ID. The
 * ValueHandler writes an instance as "name=value" pairs joined by semicolons and parses them back
 * by setting fields reflectively, so the stored names are tied to the field names. The constructor
 * is private, so only the nested classes create instances.
 */
package com.cyrinor.sellside.mcm.internal.configurationparameters;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.FormatterContext;
import com.cyrinor.beehive.core.capi.webform.FormatterMethods;
import com.cyrinor.beehive.core.capi.webform.ValidationMethods;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ParameterValueHandler;

import java.lang.reflect.Field;

/**
 * MetaTagInfo is implementation of a custom datatype that allows the merchant to add page information including meta data information
 * as the page title, the page description and the page keywords
 */
public class MetaTagInfo
{

    /**
     * These field names are written literally into the serialized string and looked up by name in
     * getDeserialized, so renaming any of them makes stored values fail to parse.
     */
    String metaKeywords;

    String metaTitle;

    String metaDescription;

    private MetaTagInfo()
    {
    }

    /**
     *
     * @return  page's meta keywords
     */
    public String getKeywords()
    {
        return metaKeywords;
    }

    /**
     *
     * @param keyWords - meta keywords
     */
    public void setKeywords(String keyWords)
    {
        metaKeywords = keyWords;
    }

    /**
     *
     * @return page's meta title
     */
    public String getTitle()
    {
        return metaTitle;
    }

    /**
     *
     * @param title - page title
     */
    public void setTitle(String title)
    {
        metaTitle = title;
    }

    /**
     *
     * @return page's meta description
     */
    public String getDescription()
    {
        return metaDescription;
    }

    /**
     *
     * @param description - meta description
     */
    public void setDescription(String description)
    {
        metaDescription = description;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        StringBuilder p = new StringBuilder();
        // Produces the same text as getSerialized, in the same order of title, description,
        // keywords.
        p.append("metaTitle=" + metaTitle).append(';');
        p.append("metaDescription=" + metaDescription).append(';');
        p.append("metaKeywords=" + metaKeywords);
        return p.toString();
    }

    // Form field names of the meta tag info configuration parameter

    public static final String KEYWORDS_FIELD = "Keywords";

    public static final String DESCRIPTION_FIELD = "Description";

    public static final String TITLE_FIELD = "Title";

    /**
     * Meta tag info validator
     *
     */
    public static class Validator implements com.cyrinor.beehive.core.capi.webform.Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            Object o = context.getTarget().getValue();
            // A value is built from the fields only when the parameter holds no converted value
            // yet; if the form parameter itself reports its value missing, validation succeeds
            // without setting one.
            if (ValidationMethods.isValueMissing(o))
            {
                Object target = context.getTarget();
                if (target instanceof FormParameter)
                {
                    FormParameter formParam = (FormParameter) target;
                    if (formParam.isValueMissing())
                    {
                        return ValidationResult.SUCCESS;
                    }
                    MetaTagInfo value = new MetaTagInfo();
                    // Fields are matched by the ID constants above, and each field's raw text is
                    // copied unchanged with no trimming or length check.
                    FormField field = formParam.getField(MetaTagInfo.KEYWORDS_FIELD);
                    value.metaKeywords = field.getValue();
                    field = formParam.getField(MetaTagInfo.DESCRIPTION_FIELD);
                    value.metaDescription = field.getValue();
                    field = formParam.getField(MetaTagInfo.TITLE_FIELD);
                    value.metaTitle = field.getValue();
                    // Replacing the parameter's value with the built object is what lets the
                    // Formatter find a MetaTagInfo later.
                    formParam.setValue(value);
                    return ValidationResult.SUCCESS;
                }
            }
            // A value converted earlier passes again; anything else fails, and stopOnFailure
            // decides between halting (FAILED) and continuing with other checks (FAILED_CONTINUE).
            if (o instanceof MetaTagInfo)
            {
                return ValidationResult.SUCCESS;
            }

            if (ValidationMethods.stopOnFailure(context))
            {
                return ValidationResult.FAILED;
            }
            else
            {
                return ValidationResult.FAILED_CONTINUE;
            }
        }
    }

    /**
     * The formatter class is used to format a part of the meta tag info
     * configuration parameter value for presentation. Usually that's the value
     * of a configuration parameter.
     *
     */
    public static class Formatter implements com.cyrinor.beehive.core.capi.webform.Formatter
    {
        @Override
        public String format(FormatterContext context)
        {
            Object value = null;
            // Targets that are not single fields, or fields whose parameter does not yet hold a
            // MetaTagInfo, fall back to plain string formatting.
            if (!(context.getTarget() instanceof FormField))
            {
                return new FormatterMethods.StringFormatter().format(context);
            }

            FormField field = (FormField) context.getTarget();
            value = field.getFormParameter().getValue();
            if (value == null || !(value instanceof MetaTagInfo))
            {
                return new FormatterMethods.StringFormatter().format(context);
            }

            MetaTagInfo metaTagInfo = (MetaTagInfo) value;
            // The field ID selects which of the three values to show; an unrecognized ID logs a
            // warning and yields null.
            String fieldName = field.getID();
            if (fieldName.equals(MetaTagInfo.DESCRIPTION_FIELD))
            {
                return metaTagInfo.metaDescription;
            }
            else if (fieldName.equals(MetaTagInfo.TITLE_FIELD))
            {
                return metaTagInfo.metaTitle;
            }
            else if (fieldName.equals(MetaTagInfo.KEYWORDS_FIELD))
            {
                return metaTagInfo.metaKeywords;
            }
            else
            {
                Logger.warn(this, "Formatter used on form field of wrong name.");
            }

            return null;
        }
    }

    /**
     * Serializes and deserializes the meta tag info value.
     *
     */
    public static class ValueHandler implements ParameterValueHandler<MetaTagInfo>
    {
        /*
         * (non-Javadoc)
         * @see com.cyrinor.component.pmc.capi.definition.pagelet.ParameterValueHandler#getDeserialized(java.lang.String)
         */
        @Override
        public MetaTagInfo getDeserialized(String s)
        {
            try
            {
                // Keys absent from the input leave their field null.
                MetaTagInfo ret = new MetaTagInfo();
                // The lookahead splits only at a semicolon followed by word characters and '=', so
                // other semicolons stay inside a value; for example "metaTitle=A;B;metaKeywords=k"
                // gives "metaTitle=A;B" and "metaKeywords=k". The limit of 2 on the '=' split
                // keeps any further '=' in the value.
                for (String section : s.split(";(?=\\w+=)"))
                {
                    String[] nameValue = section.split("=", 2);
                    // The key is used as a field name. An unknown key, a section without '=', or a
                    // null input throws, and the catch turns every such failure into a null result
                    // instead of a partly filled object.
                    Field f = MetaTagInfo.class.getDeclaredField(nameValue[0]);
                    f.set(ret, nameValue[1]);
                }
                return ret;
            }
            catch(Exception e)
            {
                return null;
            }
        }

        /*
         * (non-Javadoc)
         * @see com.cyrinor.component.pmc.capi.definition.pagelet.ParameterValueHandler#getSerialized(java.lang.Object)
         */
        @Override
        public String getSerialized(MetaTagInfo t)
        {
            StringBuilder p = new StringBuilder();
            p.append("metaTitle=" + t.metaTitle).append(';');
            p.append("metaDescription=" + t.metaDescription).append(';');
            p.append("metaKeywords=" + t.metaKeywords);
            return p.toString();
        }

        /*
         * (non-Javadoc)
         * @see com.cyrinor.component.pmc.capi.definition.pagelet.ParameterValueHandler#getConfigurationParameterValueType()
         */
        @Override
        public Class<MetaTagInfo> getConfigurationParameterValueType()
        {
            return MetaTagInfo.class;
        }

        /*
         * (non-Javadoc)
         * @see com.cyrinor.component.pmc.capi.definition.pagelet.ParameterValueHandler#getDeserialized(java.lang.String,
         * com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition)
         */
        @Override
        public MetaTagInfo getDeserialized(String cdata, ConfigurationParameterDefinition cpd)
        {
            // The parameter definition is not used; the result depends on the string alone.
            return getDeserialized(cdata);
        }
    }
}
