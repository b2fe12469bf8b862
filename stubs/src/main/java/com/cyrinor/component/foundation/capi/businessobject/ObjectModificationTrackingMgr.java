// Stand-in for the host platform's manager that tracks modified objects and hands out their primary keys.
package com.cyrinor.component.foundation.capi.businessobject;

public interface ObjectModificationTrackingMgr
{
    BusinessObjectPrimaryKey getPrimaryKey(Object object);
}
