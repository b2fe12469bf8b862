// Stand-in for the host platform's query against a search index: conditions, sortings and page size.
package com.cyrinor.component.search.capi;

import java.util.Collection;
import java.util.List;

public interface SearchIndexQuery
{
    /**
     * A condition on one attribute of the index.
     */
    interface AttributeCondition
    {
        /**
         * The operators that join the values of a condition.
         */
        enum OPERATORS
        {
            OR
        }

        AttributeCondition getExtendedCondition(String operator, String value);
    }

    /**
     * A sorting of the query's result.
     */
    interface Sorting
    {
        boolean isAttributeSorting();

        String getAsFormParameter();
    }

    Collection<AttributeCondition> getConditions();

    AttributeCondition getCondition(String attributeName);

    void addCondition(String attributeName, String value);

    void addCondition(AttributeCondition condition);

    List<Sorting> getSortings();

    int getPageSize();

    Object getBaseQuery();
}
