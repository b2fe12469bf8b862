// Stand-in for the host platform's values of one property group.
package com.cyrinor.platform.property.capi;

public interface PropertyGroupValue
{
}
