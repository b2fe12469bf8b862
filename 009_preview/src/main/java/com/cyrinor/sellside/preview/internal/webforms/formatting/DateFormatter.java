/*
 * Formats the date of a single-valued preview date attribute for a form field. It takes the
 * attribute from the field's form parameter and picks the selected date, or the current time when
 * none is selected. It then replaces the context target with one carrying that date and delegates
 * the string conversion to FormatterMethods.DateFormatter. Multi-valued attributes are logged and
 * yield null.
 */
package com.cyrinor.sellside.preview.internal.webforms.formatting;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.webform.ContextTarget;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.Formatter;
import com.cyrinor.beehive.core.capi.webform.FormatterContext;
import com.cyrinor.beehive.core.capi.webform.FormatterMethods;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;

import java.util.Date;

/**
 * Date formatter.
 * 
 * See {@link Formatter}.
 */
public class DateFormatter
        implements Formatter
{

    @SuppressWarnings("unchecked")
    @Override
    public String format(FormatterContext context)
    {
        Date date = null;
        // Assumes the target is a FormField whose parameter value is a Date attribute; other types
        // fail with ClassCastException.
        FormField field = (FormField)context.getTarget();
        FormParameter parameter = field.getFormParameter();
        PreviewConfigurationAttribute<Date> dateAttribute = (PreviewConfigurationAttribute<Date>)parameter.getValue();

        if (dateAttribute.isSingleValued())
        {
            // check for existing selected value
            if (dateAttribute.isSelected())
            {
                // An unselected attribute still formats, using the time of this call.
                date = dateAttribute.getSelectedValue().getValueObject();
            }
            else
            {
                // if not selected create a date from current date
                date = new Date();
            }

            // use DateFormatter to format the date
            context.setTarget(create(date, context.getForm()));
            // The framework formatter reads the date through the replaced target's getValue. The
            // context keeps this new target after the call returns.
            return new FormatterMethods.DateFormatter().format(context);
        }
        else
        {
            Logger.error(this, "PreviewConfigurationAttribute for date values must be single valued"
                               + " and must contain a selected value when formatting.");
            return null;
        }
    }

    /**
     * Creates a context target
     * 
     * @param date The date
     * @param form The form
     * @return Context target
     */
    private ContextTarget create(final Date date, final Form form)
    {
        // Exposes only the given form and the fixed date captured from the final parameters.
        return new ContextTarget()
        {

            @Override
            public Form getForm()
            {
                return form;
            }

            @Override
            public Object getValue()
            {
                return date;
            }
        };
    }
}
