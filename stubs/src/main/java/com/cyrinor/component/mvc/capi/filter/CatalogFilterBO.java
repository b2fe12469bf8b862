// Stand-in for the host platform's catalog filter business object: whether the filtered catalog content is accessible.
package com.cyrinor.component.mvc.capi.filter;

public interface CatalogFilterBO
{
    String getID();

    boolean isAccessible();
}
