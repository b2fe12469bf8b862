// Stand-in for the host platform's access control entry of a pipeline start node: the permissions per context.
package com.cyrinor.beehive.core.capi.security;

import java.util.Iterator;

public interface PipelineACLEntry
{
    boolean hasPermissionIDList(String context);

    Iterator<PermissionIdentifier> getPermissionIDList(String context);
}
