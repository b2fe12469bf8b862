// Stand-in for the host platform's repository of time zones of a repository (with its preferred one).
package com.cyrinor.component.i18n.capi.timezone;

public interface TimeZoneBORepository
{
    TimeZoneBO getPreferredTimeZoneBO();
}
