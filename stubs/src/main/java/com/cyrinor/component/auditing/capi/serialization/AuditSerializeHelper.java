// Stand-in for the host platform's helper that de-serializes and localizes audit message payloads.
package com.cyrinor.component.auditing.capi.serialization;

import com.cyrinor.component.auditing.capi.payload.AuditMessagePayload;

public interface AuditSerializeHelper
{
    AuditMessagePayload getAuditMessagePayload(String rawMessage, String payloadType);

    String localizeRawText(AuditMessagePayload payload);
}
