// Stand-in for the host platform's audit item business object: who changed what, when, and the raw message.
package com.cyrinor.component.auditing.capi.audititem;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.auditing.capi.ref.objects.AuditApplicationRef;
import com.cyrinor.component.auditing.capi.ref.objects.AuditUserRef;

import java.util.Date;
import java.util.Set;

public interface AuditItemBO extends BusinessObject
{
    AuditUserRef getUserRef();

    AuditApplicationRef getApplicationRef();

    Date getCreationDate();

    Date getEventDate();

    String getObjectType();

    String getActionType();

    Set<AuditedItemAttributeChange> getAttributeChanges();

    String getRawMessage();

    String getPayloadType();
}
