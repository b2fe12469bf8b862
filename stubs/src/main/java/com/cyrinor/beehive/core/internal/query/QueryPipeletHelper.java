// Stand-in for the host platform's helper of query pipelets: sets up the context of a query execution.
package com.cyrinor.beehive.core.internal.query;

import com.cyrinor.beehive.core.capi.query.QueryContext;

public final class QueryPipeletHelper
{
    private QueryPipeletHelper()
    {
    }

    /**
     * @param context the context to set up, or null for a new one
     * @param connectionHint the name of the connection to use; the host resolves it
     */
    public static QueryContext configureQueryContext(QueryContext context, String connectionHint)
    {
        // The connection hint is ignored in this stub; only a null context is replaced.
        return context == null ? new QueryContext() : context;
    }
}
