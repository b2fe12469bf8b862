// Stand-in for the host platform's A/B test group: its UUID and its user group.
package com.cyrinor.component.marketing.capi.abtest;

import com.cyrinor.beehive.core.capi.user.UserGroup;

public interface ABTestGroup
{
    String getUUID();

    UserGroup getUserGroup();
}
