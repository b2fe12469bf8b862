// Stand-in for the host platform's exception of a failed licence audit.
package com.cyrinor.beehive.core.capi.license;

public class AuditException extends Exception
{
    private static final long serialVersionUID = 1L;

    public AuditException(String message)
    {
        super(message);
    }
}
