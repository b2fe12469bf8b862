// Stand-in for the host platform's business object, which is extended by registered extensions.
package com.cyrinor.beehive.businessobject.capi;

public interface BusinessObject
{
    <T> T getExtension(Class<T> extensionType);
}
