// Stand-in for the host platform's exception of a failed step of a cartridge's life cycle.
package com.cyrinor.beehive.core.capi.environment;

public class LifecycleListenerException extends Exception
{
    private static final long serialVersionUID = 1L;
}
