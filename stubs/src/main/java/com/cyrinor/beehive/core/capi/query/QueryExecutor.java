// Stand-in for the host platform's executor of the named queries of one application.
package com.cyrinor.beehive.core.capi.query;

import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;

import java.util.Iterator;
import java.util.Map;

public interface QueryExecutor
{
    /**
     * Name of the business-object context variable holding the query executor.
     */
    String NAME = "QueryExecutor";

    <T> Iterator<T> executeObjectsQuery(String queryName, Map<String, Object> parameters, QueryContext context)
                    throws QueryRejectedException;

    <T> PageableIterator<T> executePageableQuery(String queryName, Map<String, Object> parameters)
                    throws QueryRejectedException;

    <T> PageableIterator<T> executePageableQuery(String queryName, Map<String, Object> parameters, QueryContext context)
                    throws QueryRejectedException;
}
