// Stand-in for the host platform's cache of the access control lists of pipelines.
package com.cyrinor.beehive.core.capi.security;

import com.cyrinor.beehive.core.capi.domain.Application;

public interface PipelineACLCache
{
    PipelineACLEntry getPipelineACLEntry(Application application, String pipeline, String startNode);
}
