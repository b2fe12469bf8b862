// Stand-in for the host platform's audit reference to a user (by the user's profile).
package com.cyrinor.component.auditing.capi.ref.objects;

import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.component.auditing.capi.ref.AuditObjectRef;

public class AuditUserRef implements AuditObjectRef<Profile>
{
    private final Profile profile;

    public AuditUserRef(Profile profile)
    {
        this.profile = profile;
    }

    /**
     * @return the reference as text; the host's audit serialization builds it
     */
    public String getRefString()
    {
        throw new UnsupportedOperationException("host engine");
    }
}
