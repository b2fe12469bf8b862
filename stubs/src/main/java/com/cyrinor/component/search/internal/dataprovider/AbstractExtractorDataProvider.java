// Stand-in for the host platform's base of search index data providers that run content extractors over the indexed values.
package com.cyrinor.component.search.internal.dataprovider;

import com.cyrinor.component.search.capi.Attribute;
import com.cyrinor.component.search.capi.dataprovider.ContentExtractor;
import com.cyrinor.component.search.capi.dataprovider.DataProviderContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractExtractorDataProvider
{
    protected DataProviderContext dataProviderContext;

    private int mode;

    /**
     * Provides the data of the indexed object conforming to the data definition.
     */
    public abstract void getData(Object indexedObject, Map<String, Object> result);

    public void initialize(DataProviderContext context)
    {
        this.dataProviderContext = context;
    }

    protected void setMode(int mode)
    {
        this.mode = mode;
    }

    /**
     * @return the attributes of the configuration of the index this provider fills
     */
    protected Collection<Attribute> getAttributes()
    {
        List<Attribute> attributes = new ArrayList<Attribute>();
        for (Iterator<Attribute> it = dataProviderContext.getSearchIndex().getConfiguration().createAttributesIterator(); it.hasNext();)
        {
            attributes.add(it.next());
        }
        return attributes;
    }

    protected ContentExtractor getContentExtractor(String name)
    {
        return dataProviderContext.getContentExtractor(name);
    }

    /**
     * Runs the extractor over the content and adds the extracted text to the target field.
     */
    protected void processContentExtractor(String content, String targetField, ContentExtractor extractor, Map<String, Object> result)
    {
        addData(targetField, extractor.extract(content), result);
    }

    /**
     * Adds a value to a field of the result; a field that has a value already gets a list of values.
     */
    @SuppressWarnings("unchecked")
    protected void addData(String field, Object value, Map<String, Object> result)
    {
        if (value == null)
        {
            return;
        }

        Object existing = result.get(field);
        if (existing == null)
        {
            result.put(field, value);
        }
        else if (existing instanceof List)
        {
            ((List<Object>)existing).add(value);
        }
        else
        {
            List<Object> values = new ArrayList<Object>();
            values.add(existing);
            values.add(value);
            result.put(field, values);
        }
    }
}
