// Stand-in for the host platform's provider of the assignment strategies of an application or site.
package com.cyrinor.component.foundation.capi.assignment;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;

public interface AssignmentStrategyProvider<F>
{
    <A, D> AssignmentStrategy<F, A, D> getAssignmentStrategy(Application application, Class<F> fromType, Class<?> toType);

    <A, D> AssignmentStrategy<F, A, D> getAssignmentStrategy(Domain site, Class<F> fromType, Class<?> toType);
}
