// Stand-in for the host platform's manager of ORM transactions.
package com.cyrinor.beehive.orm.capi.transaction;

public interface TransactionManager
{
    Transaction getCurrentTransaction();

    /**
     * Opens a transaction context on the current thread; closing it commits or rolls back.
     */
    TransactionContext getTransactionContext();
}
