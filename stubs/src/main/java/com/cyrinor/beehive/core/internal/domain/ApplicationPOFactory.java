// Stand-in for the host platform's ORM factory of persistent applications: its queries run in the host's ORM.
package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.Application;

import java.util.Collection;

public interface ApplicationPOFactory
{
    Collection<Application> getObjectsBySQLJoin(String joinTables, String condition, Object[] arguments);
}
