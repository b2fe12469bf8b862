// Stand-in for the host platform's entry of a search filter attribute (one value to filter by).
package com.cyrinor.component.search.capi;

public interface FilterAttributeEntry
{
    String getValue();
}
