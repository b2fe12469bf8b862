// Stand-in for the host platform's provider of the time zone of the current user.
package com.cyrinor.beehive.core.capi.i18n;

import java.util.TimeZone;

public interface TimeZoneProvider
{
    TimeZone getCurrentTimeZone();
}
