// Stand-in for the host platform's factory of persistent audit items (ORM lookup by primary key).
package com.cyrinor.component.auditing.orm.internal;

public interface AuditItemPOFactory
{
    AuditItemPO getObjectByPrimaryKey(AuditItemPOKey key);
}
