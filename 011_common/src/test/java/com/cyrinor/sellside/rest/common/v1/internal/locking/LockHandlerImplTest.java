/*
 * Checks that the lock handler locks a business object by reaching its persistent object through
 * the PersistentObjectBOExtension and calling the ORM locking methods on it. tryLock passes the
 * timeout through and returns the ORM result, and lock delegates to the plain ORM lock. Objects
 * without that extension are expected to report false, and a null object is expected to throw.
 */
package com.cyrinor.sellside.rest.common.v1.internal.locking;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

import org.junit.jupiter.api.Test;

class LockHandlerImplTest
{
    private final LockHandlerImpl lockHandler = new LockHandlerImpl();

    @SuppressWarnings("unchecked")
    private static ORMObject persistentObjectOf(BusinessObject bo)
    {
        // The mock implements both PersistentObject and ORMObject. The extension can then hand out
        // a PersistentObject that the handler treats as ORMObject, and the cast at the end of this
        // method relies on that extra interface.
        PersistentObject po = mock(PersistentObject.class, withSettings().extraInterfaces(ORMObject.class));
        PersistentObjectBOExtension<PersistentObject> extension = mock(PersistentObjectBOExtension.class);
        when(extension.getPersistentObject()).thenReturn(po);
        when(bo.getExtension(PersistentObjectBOExtension.class)).thenReturn(extension);
        return (ORMObject)po;
    }

    @Test
    void locksThePersistentObjectOfTheBusinessObject()
    {
        BusinessObject basket = mock(BusinessObject.class);
        BusinessObject order = mock(BusinessObject.class);
        ORMObject basketPO = persistentObjectOf(basket);
        ORMObject orderPO = persistentObjectOf(order);
        // Only the basket is stubbed to succeed. The order's persistent object falls back to
        // Mockito's default false, which is what the following assertFalse expects.
        when(basketPO.tryLock(2000L)).thenReturn(true);

        assertTrue(lockHandler.tryLock(basket, 2000L));
        assertFalse(lockHandler.tryLock(order, 2000L));
        // This confirms that the false result comes from asking the ORM object with the same 2000
        // ms timeout, not from skipping the call.
        verify(orderPO).tryLock(2000L);

        lockHandler.lock(order);
        verify(orderPO).lock();
    }

    @Test
    void objectWithoutPersistentObjectIsNotLocked()
    {
        // A bare mock returns null from getExtension, so there is no persistent object; tryLock is
        // expected to answer false rather than fail. A null business object itself is expected to
        // raise NullPointerException.
        assertFalse(lockHandler.tryLock(mock(BusinessObject.class), 2000L));
        assertThrows(NullPointerException.class, () -> lockHandler.tryLock(null, 2000L));
    }
}
