// Stand-in for the host platform's guard of state changes in requests that should not change state.
package com.cyrinor.beehive.core.capi.security;

public interface StateChangeSafetyMgr
{
    void startSafeChangesBlock();

    void endSafeChangesBlock();
}
