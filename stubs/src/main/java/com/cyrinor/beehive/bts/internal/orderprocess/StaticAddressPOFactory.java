// Stand-in for the host platform's ORM factory of basket/order addresses (queries are the host's ORM engine).
package com.cyrinor.beehive.bts.internal.orderprocess;

import java.util.Collection;

import com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress;

public interface StaticAddressPOFactory
{
    Collection<StaticAddress> getObjectsBySQLWhere(String condition, Object[] parameters);
}
