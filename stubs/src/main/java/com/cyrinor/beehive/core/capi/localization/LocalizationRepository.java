// Stand-in for the host platform's repository of localized texts.
package com.cyrinor.beehive.core.capi.localization;

public interface LocalizationRepository
{
}
