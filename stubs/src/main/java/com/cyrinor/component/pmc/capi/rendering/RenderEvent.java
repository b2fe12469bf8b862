// Stand-in for the host platform's render event: an entity entering or leaving rendering, with event context data.
package com.cyrinor.component.pmc.capi.rendering;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

public interface RenderEvent<T>
{
    RenderEntity<T> getRenderEntity();

    RenderProcessState getRenderProcessState();

    LocaleInformation getLocale();

    <V> V getContextData(String key);
}
