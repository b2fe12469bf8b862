// Stand-in for the host platform's business-object extension: a facet added to a business object of type T.
package com.cyrinor.beehive.businessobject.capi;

public interface BusinessObjectExtension<T extends BusinessObject>
{
    String getExtensionID();

    T getExtendedObject();

    /**
     * @return the context of the extended object
     */
    BusinessObjectContext getContext();
}
