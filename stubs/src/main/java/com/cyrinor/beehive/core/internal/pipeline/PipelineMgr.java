// Stand-in for the host platform's pipeline manager: hands out the registered interaction processors.
package com.cyrinor.beehive.core.internal.pipeline;

public interface PipelineMgr
{
    InteractionProcessor lookupInteractionProcessor(String name);
}
