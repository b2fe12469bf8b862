// Stand-in for the host platform's provider of the application business object of the current request.
package com.cyrinor.component.application.capi;

public interface CurrentApplicationBOProvider
{
    ApplicationBO get();
}
