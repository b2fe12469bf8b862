// Stand-in for the host platform's A/B test manager: test groups, pagelets under test and excluded promotion groups.
package com.cyrinor.component.marketing.capi.abtest;

import java.util.Iterator;

import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;

public interface ABTestMgr
{
    ABTestGroup getABTestGroup(String uuid);

    boolean isUnderABTest(Pagelet pagelet, ABTestGroup group);

    Iterator<UserGroup> calculateExcludedPromotionUserGroups(Iterator<ABTestGroup> abTestGroups);
}
