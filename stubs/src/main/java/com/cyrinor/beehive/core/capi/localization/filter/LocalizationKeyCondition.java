// Stand-in for the host platform's condition on the keys of localized texts.
package com.cyrinor.beehive.core.capi.localization.filter;

public interface LocalizationKeyCondition
{
}
