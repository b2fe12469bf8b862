// Stand-in for the host platform's listener of the phases of an ORM transaction.
package com.cyrinor.beehive.orm.capi.transaction;

public interface TransactionListener
{
    void transactionBeginning(Transaction transaction);

    void transactionBegun(Transaction transaction);

    void transactionFlushing(Transaction transaction);

    void transactionFlushed(Transaction transaction);

    void transactionPreparing(Transaction transaction);

    void transactionPrepared(Transaction transaction);

    void transactionCommitting(Transaction transaction);

    void transactionCommitted(Transaction transaction);

    void transactionRollingback(Transaction transaction);

    void transactionRolledback(Transaction transaction);
}
