// Stand-in for the host platform's JDBC helper: connections come from the data source registered with the naming
// manager.
package com.cyrinor.beehive.core.capi.jdbc;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public final class JDBCUtils
{
    private JDBCUtils()
    {
    }

    public static Connection getConnection() throws SQLException
    {
        DataSource dataSource = NamingMgr.getManager(DataSource.class);
        if (dataSource == null)
        {
            throw new SQLException("No data source is registered.");
        }
        return dataSource.getConnection();
    }
}
