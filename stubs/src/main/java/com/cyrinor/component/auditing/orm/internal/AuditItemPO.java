// Stand-in for the host platform's persistent audit item.
package com.cyrinor.component.auditing.orm.internal;

public interface AuditItemPO
{
    boolean isRemoved();

    void remove();
}
