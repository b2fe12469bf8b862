// Stand-in for the host platform's state of a render event: before or after the element is rendered.
package com.cyrinor.component.pmc.capi.rendering;

public enum RenderProcessState
{
    PRE_RENDERING,
    POST_RENDERING
}
