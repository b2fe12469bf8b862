// Stand-in for the host platform's property engine: the property group values configured at owner objects.
package com.cyrinor.platform.property.capi;

import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;

public interface PropertyEngine
{
    PropertyGroupValue getConfigurationForOwner(Object owner, PropertyGroupDescriptor descriptor);

    void setConfigurationAtOwner(Object owner, PropertyGroupValue value);
}
