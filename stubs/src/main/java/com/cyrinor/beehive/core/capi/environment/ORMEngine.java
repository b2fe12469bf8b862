// Stand-in for the host platform's ORM engine: its JDBC and transaction managers.
package com.cyrinor.beehive.core.capi.environment;

import com.cyrinor.beehive.orm.capi.jdbc.JDBCManager;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;

public interface ORMEngine
{
    JDBCManager getJDBCManager();

    TransactionManager getTransactionManager();
}
