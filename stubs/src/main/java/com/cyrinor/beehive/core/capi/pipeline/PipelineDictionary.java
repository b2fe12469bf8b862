// Stand-in for the host platform's pipeline dictionary: the named values passed between pipeline nodes, the form
// values of the request and the template to render. Like the host's, it is a raw map.
package com.cyrinor.beehive.core.capi.pipeline;

import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("rawtypes")
public interface PipelineDictionary extends Map
{
    <T> T get(String key);

    <T> T getOptional(String key);

    <T> T getOptional(String key, T defaultValue);

    /**
     * @throws java.util.NoSuchElementException if the dictionary holds no value for the key
     */
    <T> T getRequired(String key);

    /**
     * @return the first value of the form field, or null
     */
    String getFormValue(String name);

    String[] getFormValues(String name);

    void setFormValue(String name, String value);

    void removeFormValues(String name);

    /**
     * @return the names of the form fields that start with the prefix
     */
    Iterator<String> createFormPrefixedKeyIterator(String prefix);

    /**
     * Copies the form values into the table, a single value as a string, several as a string array.
     */
    void addFormValuesToHashtable(Hashtable<String, Object> table);

    /**
     * Copies the dictionary entries with a value into the table.
     */
    void addDictValuesToHashtable(Hashtable<String, Object> table);

    void setTemplate(TemplateIdentifier template);
}
