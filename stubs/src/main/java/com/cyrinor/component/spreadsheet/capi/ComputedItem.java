// Stand-in for the host platform's computed spreadsheet item: one cell value, named by its group and ID, with the items it was computed from.
package com.cyrinor.component.spreadsheet.capi;

import java.util.Set;

public interface ComputedItem
{
    String getID();

    String getGroup();

    String getDescription();

    Set<ComputedItem> getDependsOn();

    Set<ComputedItem> getDependsOn(String group);
}
