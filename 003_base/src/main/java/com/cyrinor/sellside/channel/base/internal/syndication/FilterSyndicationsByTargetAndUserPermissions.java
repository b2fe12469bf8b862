/*
 * Decides, per syndication, whether it stays in a filtered list: entries whose target ID is
 * "Sitemaps" pass only when the permission map handed in at construction holds the
 * SLD_VIEW_CONTENT key, and every other syndication, including one with a null target ID, passes.
 */
package com.cyrinor.sellside.channel.base.internal.syndication;

import com.cyrinor.beehive.core.capi.security.Permission;
import com.cyrinor.beehive.foundation.util.FilterCondition;
import com.cyrinor.component.foundation.capi.syndication.Syndication;

import java.util.Map;

/**
 * Removing the 'Sitemaps' syndication from list if the user doesn't have enough privileges.
 */
public class FilterSyndicationsByTargetAndUserPermissions extends FilterCondition<Syndication> {
    private static final String SITEMAPS_TARGET_ID = "Sitemaps";
    private static final String SLD_VIEW_CONTENT_PRIVILEGE_NAME = "SLD_VIEW_CONTENT";

    /**
     * Stays null when no parameters are given, which makes every Sitemaps syndication fail the
     * check.
     */
    private Map<String, Permission> currentChannelPermissionMap = null;

    public FilterSyndicationsByTargetAndUserPermissions(Object[] inParams, String[] configParams) {
        if (inParams != null && inParams.length > 0) {
            this.currentChannelPermissionMap = (Map<String, Permission>) inParams[0];
        }
    }

    @Override
    public boolean isValid(Syndication syndication) {
        String targetID = syndication.getTargetID();
        // Syndication as 'Sitemaps' required SLD_VIEW_CONTENT privilege.
        if ((targetID != null) && (targetID.equals(SITEMAPS_TARGET_ID))) {
            // Only the key's presence counts; the mapped Permission object is not inspected.
            return ((currentChannelPermissionMap != null) && (currentChannelPermissionMap
                            .containsKey(SLD_VIEW_CONTENT_PRIVILEGE_NAME)));
        } else {
            return true;
        }
    }
}
