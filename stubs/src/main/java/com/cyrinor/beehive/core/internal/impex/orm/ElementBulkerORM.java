// Stand-in for the host platform's import bulker that writes import elements through the ORM engine.
package com.cyrinor.beehive.core.internal.impex.orm;

import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import javax.inject.Inject;

public abstract class ElementBulkerORM
{
    @Inject
    protected DomainMgr domainMgr;

    /**
     * Commits the elements written so far and goes on in a new transaction.
     */
    protected void storeTransaction()
    {
        Transaction transaction = NamingMgr.getManager(ORMMgr.class).getORMEngine().getTransactionManager()
                        .getCurrentTransaction();
        transaction.commit();
        transaction.begin();
    }
}
