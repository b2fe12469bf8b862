// Stand-in for the host platform's ORM description of a persistent attribute: its name and table column.
package com.cyrinor.component.pmc.internal.pagelet.template;

public class AttributeDescription
{
    private final String columnName;

    public AttributeDescription(String columnName)
    {
        this.columnName = columnName;
    }

    public String getColumnName()
    {
        return columnName;
    }
}
