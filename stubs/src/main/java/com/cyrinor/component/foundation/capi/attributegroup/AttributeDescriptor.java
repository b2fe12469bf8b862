// Stand-in for the host platform's descriptor of an attribute of an attribute group.
package com.cyrinor.component.foundation.capi.attributegroup;

public interface AttributeDescriptor
{
    String getID();
}
