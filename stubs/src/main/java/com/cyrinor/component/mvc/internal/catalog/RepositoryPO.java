// Stand-in for the host platform's persistent repository object.
package com.cyrinor.component.mvc.internal.catalog;

import com.cyrinor.component.mvc.capi.catalog.Repository;

public interface RepositoryPO extends Repository
{
    void setTypeCode(int typeCode);
}
