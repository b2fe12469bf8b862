// Stand-in for the host platform's repository of application business objects.
package com.cyrinor.component.application.capi;

public interface ApplicationBORepository
{
    ApplicationBO getApplicationBOByID(String applicationID);
}
