// Stand-in for the host platform's extension giving the persistent object behind a business object.
package com.cyrinor.beehive.core.capi.domain;

public interface PersistentObjectBOExtension<T extends PersistentObject>
{
    T getPersistentObject();
}
