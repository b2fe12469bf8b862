// Stand-in for the host platform's change of one attribute recorded by an audit item: name, locale, holder type, old and new value.
package com.cyrinor.component.auditing.capi.audititem;

public class AuditedItemAttributeChange
{
    private final String name;

    private final String localeID;

    private final String attributeHolderType;

    private final Object oldValue;

    private final Object newValue;

    public AuditedItemAttributeChange(String name, String localeID, String attributeHolderType, Object oldValue, Object newValue)
    {
        this.name = name;
        this.localeID = localeID;
        this.attributeHolderType = attributeHolderType;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public String getName()
    {
        return name;
    }

    public String getLocaleID()
    {
        return localeID;
    }

    public String getAttributeHolderType()
    {
        return attributeHolderType;
    }

    public Object getOldValue()
    {
        return oldValue;
    }

    public Object getNewValue()
    {
        return newValue;
    }
}
