// Stand-in for the host platform's verifier whether ORM objects found in a pipeline request may be seen.
package com.cyrinor.beehive.core.capi.security.ormvisibility;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

import java.util.Collection;

public interface PipelineRequestSpecificORMObjectVisibilityVerifier
{
    Collection<? extends Class<?>> getCheckedORMTypes();

    Collection<PipelineIdentifier> getCheckedPipelines();

    boolean isVisible(ORMObject foundObject, Application application, PipelineIdentifier requestPipeline);
}
