// Stand-in for the host platform's definition of a handler chain from a context type to a result type.
package com.cyrinor.component.handlerchain.capi;

public interface ChainDefinition<C, R>
{
}
