// Stand-in for the host platform's base of business objects backed by an extensible persistent object; it listens
// to the invalidation of the business objects it belongs to.
package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationListener;

public class AbstractExtensibleObjectBO<T extends ExtensibleObject> extends AbstractPersistentObjectBO<T>
                implements BusinessObjectInvalidationListener
{
    public AbstractExtensibleObjectBO(T extensibleObject, BusinessObjectContext context)
    {
        super(extensibleObject, context);
    }

    public AbstractExtensibleObjectBO(BusinessObjectInvalidationHandler invalidationHandler, T extensibleObject,
                    BusinessObjectContext context)
    {
        super(invalidationHandler, extensibleObject, context);
    }

    public T getExtensibleObject()
    {
        return getPersistentObject();
    }

    /**
     * Nothing to forget here: the object holds no state derived from other business objects.
     */
    @Override
    public void objectInvalid(BusinessObject source)
    {
    }
}
