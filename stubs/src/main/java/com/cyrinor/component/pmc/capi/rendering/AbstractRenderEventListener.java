// Stand-in for the host platform's listener notified of the render events of one class of rendered objects.
package com.cyrinor.component.pmc.capi.rendering;

public abstract class AbstractRenderEventListener<T>
{
    /**
     * @return the class of the rendered objects whose events the listener wants
     */
    public abstract Class<T> getRenderedClass();

    public abstract void notifyRendering(RenderEvent<T> renderEvent);
}
