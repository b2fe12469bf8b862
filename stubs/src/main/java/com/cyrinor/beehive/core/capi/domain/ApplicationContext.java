// Stand-in for the host platform's application context opened for one application; closing it restores the former.
package com.cyrinor.beehive.core.capi.domain;

public interface ApplicationContext extends AutoCloseable
{
    Object getVariable(String name);

    @Override
    void close();
}
