// Stand-in for the host platform's date/time extension of an application: the current, session and request date.
package com.cyrinor.component.application.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

import java.util.Date;

public interface ApplicationBODateTimeExtension extends BusinessObjectExtension<ApplicationBO>
{
    Date getCurrentDate();

    Date getSessionDate();

    Date getRequestDate();
}
