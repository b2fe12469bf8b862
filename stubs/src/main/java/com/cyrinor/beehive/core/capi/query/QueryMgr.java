// Stand-in for the host platform's query manager: loads named queries and runs them.
package com.cyrinor.beehive.core.capi.query;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;

import java.util.Iterator;

public interface QueryMgr
{
    Query loadQuery(String queryName);

    Query loadQuery(Application application, String queryName);

    Query loadQuery(Domain domain, String queryName);

    <T> Iterator<T> executeObjectsQuery(Query query, QueryContext context) throws QueryRejectedException;

    int executeCountQuery(Query query, QueryContext context) throws QueryRejectedException;

    int executeUpdateQuery(Query query, QueryContext context);
}
