// Stand-in for the host platform's application context: the variables of the running application and its app.
package com.cyrinor.beehive.app.capi;

public interface AppContext
{
    <T> T getVariable(String name);

    void setVariable(String name, Object value);

    App getApp();

    /**
     * Releases the context once the work done in it is over.
     */
    void release();
}
