// Stand-in for the host platform's web form: its parameters by ID, the locale and time zone it is shown in, and
// the errors of its last validation.
package com.cyrinor.beehive.core.capi.webform;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.emf.webform.FormDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class Form implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String id;

    private final LocaleInformation locale;

    private final transient FormDefinition definition;

    private final Map<String, FormParameter> parameters = new LinkedHashMap<>();

    private final List<String> errors = new ArrayList<>();

    private TimeZone timeZone;

    private boolean submitted;

    public Form(String id, LocaleInformation locale)
    {
        this(id, locale, null);
    }

    public Form(String id, LocaleInformation locale, FormDefinition definition)
    {
        this.id = id;
        this.locale = locale;
        this.definition = definition;
    }

    public String getID()
    {
        return id;
    }

    public LocaleInformation getLocale()
    {
        return locale;
    }

    /**
     * @return the definition the form was made from, or null for a form made in code
     */
    public FormDefinition getDefinition()
    {
        return definition;
    }

    public TimeZone getTimeZone()
    {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone)
    {
        this.timeZone = timeZone;
    }

    public void setSubmitted(boolean submitted)
    {
        this.submitted = submitted;
    }

    void addParameter(FormParameter parameter)
    {
        parameters.put(parameter.getID(), parameter);
    }

    public Collection<FormParameter> getParameters()
    {
        return parameters.values();
    }

    public FormParameter getParameter(String id)
    {
        return parameters.get(id);
    }

    /**
     * @return the form's ID and the parameter's ID, joined by "_"
     */
    public String calculateQualifiedName(FormParameter parameter)
    {
        return id + "_" + parameter.getID();
    }

    /**
     * @return the qualified name of the field's parameter and the field's ID, joined by "_"
     */
    public String calculateQualifiedName(FormField field)
    {
        return calculateQualifiedName(field.getFormParameter()) + "_" + field.getID();
    }

    /**
     * Collects the errors of the parameters, as their last validation left them.
     */
    public void validate()
    {
        errors.clear();
        for (FormParameter parameter : parameters.values())
        {
            if (parameter.isInvalid())
            {
                errors.add(parameter.getQualifiedName() + ": " + parameter.getError());
            }
        }
    }

    /**
     * Forgets the errors of the last validation.
     */
    public void resetValidationFailed()
    {
        errors.clear();
    }

    public boolean isInvalid()
    {
        return !errors.isEmpty();
    }

    public Iterator<String> getErrors()
    {
        return errors.iterator();
    }
}
