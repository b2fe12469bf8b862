// Stand-in for the host platform's JDBC manager of the ORM engine.
package com.cyrinor.beehive.orm.capi.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

public interface JDBCManager
{
    /**
     * @return the connection the ORM engine uses on the current thread
     */
    Connection getCurrentConnection() throws SQLException;
}
