package com.cyrinor.sellside.rest.common.v1.internal.locking;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.sellside.rest.common.v1.capi.locking.LockHandler;

import java.util.Objects;
import java.util.Optional;

/**
 * Implementation of {@link com.cyrinor.sellside.rest.common.v1.capi.locking.LockHandler}.
 */
public class LockHandlerImpl implements LockHandler
{
    /*
     * (non-Javadoc)
     * @see com.cyrinor.sellside.rest.common.v1.capi.locking.LockHandler#tryLock(com.cyrinor.beehive.businessobject.capi.BusinessObject, long)
     */
    @Override
    public <T extends BusinessObject> boolean tryLock(final T businessObject, long timeout)
    {
        Objects.requireNonNull(businessObject);
        
        Optional<PersistentObject> persistentObject = getPersistentObject(businessObject);
        if (!persistentObject.isPresent())
        {
            return false;
        }
        
        ORMObject ormObject = (ORMObject) persistentObject.get();
        
        // a negative timeout waits for the lock without time limit
        if (timeout < 0)
        {
            ormObject.lock();
            return true;
        }
        
        // otherwise try to lock in the given amount of time
        return ormObject.tryLock(timeout);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.sellside.rest.common.v1.capi.locking.LockHandler#lock(com.cyrinor.beehive.businessobject.capi.BusinessObject)
     */
    @Override
    public <T extends BusinessObject> void lock(final T businessObject)
    {
        // a negative timeout makes tryLock wait for the lock without time limit
        this.tryLock(businessObject, Long.MIN_VALUE);
    }
    
    /**
     * Gets the persistent object of the given business object through it's
     * persistent object extension.
     * 
     * @param bo The business object to get the persistent object from.
     * @return The persistent object, or an empty optional if there is none.
     */
    private Optional<PersistentObject> getPersistentObject(BusinessObject bo)
    {
        try
        {
            return Optional.of(((PersistentObjectBOExtension) bo.getExtension(PersistentObjectBOExtension.class)).getPersistentObject());
        }
        catch (Exception ex)
        {
            Logger.error(this, "The business object {} with [ID={}] could not be locked at database level, because it does not wrap a valid persistent object.",
                            bo.getClass(), bo.getID());
            return Optional.empty();
        }
    }
}
