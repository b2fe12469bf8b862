// Stand-in for the host platform's view context manager: looks up view contexts by id.
package com.cyrinor.component.pmc.capi.viewcontext;

import com.cyrinor.beehive.core.capi.domain.Domain;

public interface ViewContextMgr
{
    ViewContext getViewContextByID(String id, String resourceSetId, Domain domain);
}
