// Stand-in for the host platform's registry of handler chains.
package com.cyrinor.component.handlerchain.capi;

public interface ChainRegistry
{
    <C, R> ChainDefinition<C, R> getChainDefinition(Class<C> contextType, Class<R> resultType, String chainName);
}
