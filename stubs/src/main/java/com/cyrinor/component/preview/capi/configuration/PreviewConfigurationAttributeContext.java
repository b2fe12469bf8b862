// Stand-in for the host platform's context of preview configuration attributes: named objects (user, application
// ...) the attributes compute their defaults from.
package com.cyrinor.component.preview.capi.configuration;

import java.util.Map;

public interface PreviewConfigurationAttributeContext extends Map<String, Object>
{
    /**
     * @return the object under the key, cast to the type, or null if there is none
     * @throws ClassCastException if the object is not of the type
     */
    <T> T get(String key, Class<T> type) throws ClassCastException;
}
