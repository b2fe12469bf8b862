// Stand-in for the host platform's base of factories of persistent-object business-object extensions.
package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public abstract class AbstractPersistentObjectBOExtensionFactory<T extends BusinessObject> extends AbstractBusinessObjectExtensionFactory<T>
{
}
