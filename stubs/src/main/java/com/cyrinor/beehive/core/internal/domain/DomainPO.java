// Stand-in for the host platform's persistent domain object.
package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Iterator;

public interface DomainPO extends Domain
{
    Iterator<ApplicationDomainRelationPO> createApplicationDomainRelationsPOIterator();
}
