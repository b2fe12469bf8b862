// Stand-in for the host platform's localization context (locale and localization repositories).
package com.cyrinor.beehive.core.capi.localization.context;

public interface LocalizationContext
{
}
