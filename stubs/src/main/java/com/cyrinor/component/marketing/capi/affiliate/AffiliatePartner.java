// Stand-in for the host platform's affiliate partner and its user group.
package com.cyrinor.component.marketing.capi.affiliate;

import com.cyrinor.beehive.core.capi.user.UserGroup;

public interface AffiliatePartner
{
    UserGroup getPartnerUserGroup();
}
