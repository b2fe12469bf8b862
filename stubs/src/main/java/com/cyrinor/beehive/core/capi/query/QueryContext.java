// Stand-in for the host platform's context of a query execution: the JDBC connection to run it on.
package com.cyrinor.beehive.core.capi.query;

import java.sql.Connection;

public class QueryContext
{
    private Connection connection;

    public void setJDBCConnection(Connection connection)
    {
        this.connection = connection;
    }
}
