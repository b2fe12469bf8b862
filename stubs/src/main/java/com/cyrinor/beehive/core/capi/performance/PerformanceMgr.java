// Stand-in for the host platform's performance manager: starts and finishes runtime sensors.
package com.cyrinor.beehive.core.capi.performance;

public interface PerformanceMgr
{
    RuntimeSensor start(String type, String name);

    void finish(RuntimeSensor sensor);
}
