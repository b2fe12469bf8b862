// Stand-in for the host platform's transaction context, closed at the end of a try-with-resources block.
package com.cyrinor.beehive.orm.capi.transaction;

public interface TransactionContext extends AutoCloseable
{
    @Override
    void close();
}
