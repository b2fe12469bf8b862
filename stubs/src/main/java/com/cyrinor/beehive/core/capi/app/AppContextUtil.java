// Stand-in for the host platform's access to the application context of the current thread.
package com.cyrinor.beehive.core.capi.app;

public final class AppContextUtil
{
    private static final ThreadLocal<AppContext> CURRENT = new ThreadLocal<>();

    private AppContextUtil()
    {
    }

    public static AppContext getCurrentAppContext()
    {
        return CURRENT.get();
    }

    /**
     * Sets the application context of the current thread, as the host does when a request starts.
     */
    public static void setCurrentAppContext(AppContext context)
    {
        CURRENT.set(context);
    }
}
