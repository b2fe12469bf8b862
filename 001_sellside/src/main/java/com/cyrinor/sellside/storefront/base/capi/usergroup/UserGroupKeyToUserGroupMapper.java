package com.cyrinor.sellside.storefront.base.capi.usergroup;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.component.foundation.capi.common.StringSplitter;

/**
 * This implementation of a {@link ObjectMapper} maps a {@link UserGroup} key
 * of the form "ID@DomainID" into the corresponding {@link UserGroup}.
 */
@Deprecated
public class UserGroupKeyToUserGroupMapper implements ObjectMapper<String, UserGroup> {
    private static final StringSplitter splitter = new StringSplitter("@", 2);

    @Override
    public UserGroup resolve(String source) {
        UserGroupMgr userGroupMgr = NamingMgr.getManager(UserGroupMgr.class);
        return userGroupMgr.getUserGroup(splitter.getBegin(source), splitter.getEnd(source));
    }
}
