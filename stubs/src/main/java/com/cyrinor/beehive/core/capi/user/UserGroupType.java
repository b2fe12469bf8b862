// Stand-in for the host platform's type of user groups (price list groups, customer segments, ...).
package com.cyrinor.beehive.core.capi.user;

public interface UserGroupType
{
}
