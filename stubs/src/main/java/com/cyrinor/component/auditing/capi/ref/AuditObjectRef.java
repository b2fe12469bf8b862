// Stand-in for the host platform's reference from an audit item to an audited object.
package com.cyrinor.component.auditing.capi.ref;

public interface AuditObjectRef<T>
{
}
