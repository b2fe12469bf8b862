// Stand-in for the host platform's provider of the date the application works with.
package com.cyrinor.beehive.core.capi.date;

import java.util.Date;

public interface DateProvider
{
    Date getDate();
}
