// Stand-in for the host platform's factory of preview context repositories that keep their objects in a store of
// type S (e.g. the session).
package com.cyrinor.component.preview.capi.context;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;

public interface PreviewContextBORepositoryFactory<S> extends BusinessObjectRepositoryFactory<PreviewContextBORepository>
{
    PreviewContextBORepository createRepository(BusinessObjectContext context, S store);
}
