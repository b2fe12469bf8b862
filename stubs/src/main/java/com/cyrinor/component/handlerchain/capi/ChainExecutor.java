// Stand-in for the host platform's executor of handler chains (optionally starting at a sub chain).
package com.cyrinor.component.handlerchain.capi;

public interface ChainExecutor
{
    <C, R> R execute(ChainDefinition<C, R> chainDefinition, C context);

    <C, R> R execute(ChainDefinition<C, R> chainDefinition, String subChain, C context);
}
