// Stand-in for the host platform's time zone business object.
package com.cyrinor.component.i18n.capi.timezone;

public interface TimeZoneBO
{
    /**
     * @return the offset from UTC in milliseconds at the given time
     */
    int getOffset(long date);
}
