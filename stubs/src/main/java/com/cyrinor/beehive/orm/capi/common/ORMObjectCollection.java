// Stand-in for the host platform's collection of objects loaded by the ORM engine.
package com.cyrinor.beehive.orm.capi.common;

import java.util.Collection;

public interface ORMObjectCollection<T> extends Collection<T>
{
}
