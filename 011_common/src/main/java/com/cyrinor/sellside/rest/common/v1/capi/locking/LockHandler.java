package com.cyrinor.sellside.rest.common.v1.capi.locking;

import com.google.common.annotations.Beta;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;

/**
 * The interface of a lock handler. The lock handler manages (session-scoped) external object locks.
 */
@Beta
public interface LockHandler
{
    /**
     * This method locks the given business object for the actual servlet session. If another
     * session locks the object this method performs no action. The lock will be dropped automatically
     * on session end.
     *
     * @param bo bo to lock
     */
    <T extends BusinessObject> void lock(final T bo);

    /**
     * Locks the object for some time or returns false, if the object is locked by somebody else
     * or a timeout occurs again.
     *
     * @param bo object to lock
     * @param timeoutInMS timeout for try again
     * @return true, if the object could be locked
     */
    <T extends BusinessObject> boolean tryLock(final T bo, final long timeoutInMS);
}
