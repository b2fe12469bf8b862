// Stand-in for the host platform's calculation spreadsheet of a line-item container: the computed items, looked up by group and ID or by cell selector.
package com.cyrinor.component.spreadsheet.capi;

import java.util.Collection;

public interface SpreadSheet
{
    <T extends ComputedItem> T getComputedItem(String group, String id);

    <T extends ComputedItem> T getComputedItem(CellSelector.Group<T> selector, String id);

    <T extends ComputedItem> T getComputedItem(CellSelector.Cell<T> selector);

    <T extends ComputedItem> Collection<T> getComputedItems();

    <T extends ComputedItem> Collection<T> getComputedItems(String group);

    <T extends ComputedItem> Collection<T> getComputedItems(CellSelector<? extends T> selector);

    <T extends ComputedItem> Collection<T> getComputedItems(CellSelector.GroupSet<? extends T> selector, String groupExtension);

    <T extends ComputedItem> Collection<T> getComputedItems(CellSelector.SubGroup<?, ? extends T> selector, String parentID);
}
