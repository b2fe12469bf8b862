// Stand-in for the host platform's primary key of a persistent audit item: event date, transaction ID, event ID, item ID.
package com.cyrinor.component.auditing.orm.internal;

import java.util.Date;
import java.util.Objects;

public class AuditItemPOKey
{
    private final Date eventDate;

    private final String transactionID;

    private final int eventID;

    private final int itemID;

    public AuditItemPOKey(Date eventDate, String transactionID, int eventID, int itemID)
    {
        this.eventDate = eventDate;
        this.transactionID = transactionID;
        this.eventID = eventID;
        this.itemID = itemID;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof AuditItemPOKey))
        {
            return false;
        }
        AuditItemPOKey other = (AuditItemPOKey)obj;
        return eventID == other.eventID && itemID == other.itemID && Objects.equals(eventDate, other.eventDate)
                        && Objects.equals(transactionID, other.transactionID);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(eventDate, transactionID, Integer.valueOf(eventID), Integer.valueOf(itemID));
    }
}
