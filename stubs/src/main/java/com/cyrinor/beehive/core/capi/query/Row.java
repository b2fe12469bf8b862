// Stand-in for the host platform's row of a query result.
package com.cyrinor.beehive.core.capi.query;

public interface Row
{
    Object get(String column);

    boolean containsColumn(String column);
}
