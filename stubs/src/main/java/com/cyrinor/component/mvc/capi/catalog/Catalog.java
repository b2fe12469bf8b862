// Stand-in for the host platform's persistent catalog: its UUID and maintenance state.
package com.cyrinor.component.mvc.capi.catalog;

import java.util.Date;

public interface Catalog
{
    String getUUID();

    int getStatus();

    Date getStartMaintenance();
}
