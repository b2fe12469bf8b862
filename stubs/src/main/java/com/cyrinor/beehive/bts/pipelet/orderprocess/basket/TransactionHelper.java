// Stand-in for the host platform's transaction helper: begins and commits an ORM transaction (the host's ORM engine).
package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

public class TransactionHelper
{
    /**
     * @return true if a new transaction was begun (and must be committed by the caller)
     */
    public boolean begin()
    {
        throw new UnsupportedOperationException("host engine");
    }

    public void commit()
    {
        throw new UnsupportedOperationException("host engine");
    }
}
