// Stand-in for the host platform's object managed by the ORM engine, which can be locked and touched.
package com.cyrinor.beehive.orm.capi.common;

public interface ORMObject
{
    /**
     * Marks the object as modified.
     */
    void touch();

    void lock();

    /**
     * @return whether the lock was got within the timeout in milliseconds
     */
    boolean tryLock(long timeout);
}
