// Stand-in for the host platform's affiliate program: enabled / expired state and its user group.
package com.cyrinor.component.marketing.capi.affiliate;

import com.cyrinor.beehive.core.capi.user.UserGroup;

public interface AffiliateProgram
{
    boolean isEnabled();

    boolean isExpired();

    UserGroup getProgramUserGroup();
}
