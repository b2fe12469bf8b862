// Stand-in for the host platform's factory of transient (not persisted) address business objects.
package com.cyrinor.component.address.capi;

public interface TransientAddressBOFactory
{
    TransientAddressBOImpl create();
}
