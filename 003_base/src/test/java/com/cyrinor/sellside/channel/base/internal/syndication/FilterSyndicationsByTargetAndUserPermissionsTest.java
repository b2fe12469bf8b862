/*
 * Checks that the syndication filter holds sitemap syndications back from users without the view
 * content permission. Syndications with any other target, or with no target, pass through
 * unfiltered.
 */
package com.cyrinor.sellside.channel.base.internal.syndication;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.security.Permission;
import com.cyrinor.component.foundation.capi.syndication.Syndication;

import java.util.Map;

import org.junit.jupiter.api.Test;

class FilterSyndicationsByTargetAndUserPermissionsTest
{
    private static Syndication syndication(String targetID)
    {
        Syndication syndication = mock(Syndication.class);
        when(syndication.getTargetID()).thenReturn(targetID);
        return syndication;
    }

    /**
     * The varargs become the filter's input parameters and the output parameter list is empty.
     * Here the only input is a map from permission IDs to permissions.
     */
    private static FilterSyndicationsByTargetAndUserPermissions filter(Object... inParams)
    {
        return new FilterSyndicationsByTargetAndUserPermissions(inParams, new String[0]);
    }

    @Test
    void sitemapsNeedTheViewContentPermission()
    {
        FilterSyndicationsByTargetAndUserPermissions viewer = filter(Map.of("SLD_VIEW_CONTENT", mock(Permission.class)));
        FilterSyndicationsByTargetAndUserPermissions other = filter(Map.of("SLD_MANAGE_PRODUCTS", mock(Permission.class)));

        // Only the target "Sitemaps" needs SLD_VIEW_CONTENT. A different permission, or no input
        // parameters at all, rejects the sitemap.
        assertTrue(viewer.isValid(syndication("Sitemaps")));
        assertFalse(other.isValid(syndication("Sitemaps")));
        assertFalse(filter().isValid(syndication("Sitemaps")));
        // A different target, or a null target, is accepted even without the permission.
        assertTrue(other.isValid(syndication("Feeds")));
        assertTrue(other.isValid(syndication(null)));
    }
}
