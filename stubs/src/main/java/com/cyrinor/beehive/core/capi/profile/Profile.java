// Stand-in for the host platform's user profile: its data sheet and credentials.
package com.cyrinor.beehive.core.capi.profile;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;

public interface Profile extends PersistentObject
{
    DataSheet getDataSheet();

    Credentials getCredentials();
}
