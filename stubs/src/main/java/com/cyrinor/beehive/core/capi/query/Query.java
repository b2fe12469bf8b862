// Stand-in for the host platform's loaded query with the parameters bound to it.
package com.cyrinor.beehive.core.capi.query;

import java.util.Map;
import java.util.Set;

public interface Query
{
    void setParameter(String name, Object value);

    /**
     * Binds the parameters, those named in the second argument as text without escaping.
     */
    void setParameters(Map<String, Object> parameters, Set<String> unescapedParameters);
}
