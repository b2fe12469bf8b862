// Stand-in for the host platform's base of business objects backed by a persistent object: the object's UUID is
// the business object's ID, and the object itself is its persistent-object extension.
package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;

public class AbstractPersistentObjectBO<T extends PersistentObject> extends AbstractBusinessObject
                implements PersistentObjectBOExtension<T>
{
    private final T persistentObject;

    public AbstractPersistentObjectBO(T persistentObject, BusinessObjectContext context)
    {
        super(persistentObject.getUUID(), context);
        this.persistentObject = persistentObject;
    }

    public AbstractPersistentObjectBO(BusinessObjectInvalidationHandler invalidationHandler, T persistentObject,
                    BusinessObjectContext context)
    {
        super(invalidationHandler, persistentObject.getUUID(), context);
        this.persistentObject = persistentObject;
    }

    @Override
    public T getPersistentObject()
    {
        return persistentObject;
    }

    @Override
    public <E> E getExtension(Class<E> extensionType)
    {
        if (extensionType == PersistentObjectBOExtension.class)
        {
            return extensionType.cast(this);
        }
        return super.getExtension(extensionType);
    }
}
