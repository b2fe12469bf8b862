// Stand-in for the host platform's base of extensions of business objects that are backed by a persistent object.
package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;

public abstract class AbstractPersistentObjectBOExtension<T extends BusinessObject> extends AbstractBusinessObjectExtension<T>
{
    protected AbstractPersistentObjectBOExtension(String extensionID, T extendedObject)
    {
        super(extensionID, extendedObject);
    }

    /**
     * @return the query executor of the extended object's context
     */
    protected QueryExecutor getQueryExecutor()
    {
        return (QueryExecutor)getContext().getVariable(QueryExecutor.NAME);
    }

    /**
     * @return the persistent object behind the extended business object
     */
    public PersistentObject getPersistentObject()
    {
        PersistentObjectBOExtension<?> extension = getExtendedObject().getExtension(PersistentObjectBOExtension.class);
        return extension == null ? null : extension.getPersistentObject();
    }
}
