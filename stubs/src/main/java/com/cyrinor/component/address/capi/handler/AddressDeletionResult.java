// Stand-in for the host platform's result of deleting an address.
package com.cyrinor.component.address.capi.handler;

public interface AddressDeletionResult
{
}
