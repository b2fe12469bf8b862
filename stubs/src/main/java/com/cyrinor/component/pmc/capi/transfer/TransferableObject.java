// Stand-in for the host platform's object that can be passed as a string between requests (remote includes).
package com.cyrinor.component.pmc.capi.transfer;

public interface TransferableObject
{
    Object getAsObject();

    String getSerialized();
}
