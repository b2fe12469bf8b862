// Stand-in for the host platform's runtime sensor: measures the time until it is closed.
package com.cyrinor.beehive.core.capi.performance;

public interface RuntimeSensor extends AutoCloseable
{
    @Override
    void close();
}
