// Stand-in for the host platform's exception of a failure in the system below the application.
package com.cyrinor.beehive.core.capi.common;

public class SystemException extends RuntimeException
{
    private static final long serialVersionUID = 1L;
}
