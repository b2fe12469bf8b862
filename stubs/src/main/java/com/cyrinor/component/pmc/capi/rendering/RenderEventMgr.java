// Stand-in for the host platform's render event manager: creates render events and passes them to the listeners.
package com.cyrinor.component.pmc.capi.rendering;

import java.util.Map;

public interface RenderEventMgr
{
    <T> RenderEvent<T> createRenderEvent(RenderEntity<T> renderEntity, RenderProcessState state,
                    Map<String, Object> eventContextData);

    <T> void fireRenderEvent(RenderEvent<T> renderEvent);

    /**
     * Fires an event of an element rendered in a remote include request.
     */
    <T> void fireRemoteRenderEvent(RenderEvent<T> renderEvent);
}
