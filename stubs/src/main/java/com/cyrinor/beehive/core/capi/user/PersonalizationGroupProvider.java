// Stand-in for the host platform's provider of personalization group IDs (PGIDs).
package com.cyrinor.beehive.core.capi.user;

import java.util.List;

public interface PersonalizationGroupProvider
{
    /**
     * @return the personalization group ID built from the parts
     */
    String getPersonalizationGroupID(List<String> parts);
}
