// Stand-in for the host platform's provider of the application of the current request.
package com.cyrinor.beehive.core.capi.domain;

public interface CurrentApplicationProvider
{
    Application get();
}
