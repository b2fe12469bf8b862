// Stand-in for the host platform's licence auditor: appends its report to the audit document.
package com.cyrinor.beehive.core.capi.license;

import java.util.Date;

import org.w3c.dom.Element;

public interface Auditor
{
    void append(Element parent, Date startDate, Date endDate) throws AuditException;
}
