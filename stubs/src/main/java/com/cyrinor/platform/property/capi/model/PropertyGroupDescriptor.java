// Stand-in for the host platform's descriptor of a property group.
package com.cyrinor.platform.property.capi.model;

public interface PropertyGroupDescriptor
{
}
