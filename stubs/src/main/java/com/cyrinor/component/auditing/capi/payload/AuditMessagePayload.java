// Stand-in for the host platform's de-serialized payload (comment) of an audit message.
package com.cyrinor.component.auditing.capi.payload;

public interface AuditMessagePayload
{
}
