// Stand-in for the host platform's persistent promotion: the IDs of the applications it is available in.
package com.cyrinor.component.marketing.capi.rebate;

import java.util.Iterator;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

public interface Promotion extends ExtensibleObject
{
    Iterator<String> createAppIDsIterator();
}
