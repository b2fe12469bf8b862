// Stand-in for the host platform's provider of primary keys for the business objects it supports.
package com.cyrinor.component.foundation.capi.businessobject;

public interface BusinessObjectPrimaryKeyProvider
{
    BusinessObjectPrimaryKey getPrimaryKey(Object businessObject);

    float getPriority();

    boolean isObjectSupported(Object businessObject);
}
