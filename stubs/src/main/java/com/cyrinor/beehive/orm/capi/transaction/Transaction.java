// Stand-in for the host platform's ORM transaction.
package com.cyrinor.beehive.orm.capi.transaction;

public interface Transaction
{
    void begin();

    void commit();

    void markRollbackOnly();

    void addTransactionListener(TransactionListener listener);
}
