// Stand-in for the host platform's pipeline dictionary: the named values passed between pipeline nodes.
package com.cyrinor.beehive.core.capi.pipeline;

import java.util.Map;

public interface PipelineDictionary extends Map<String, Object>
{
    <T> T get(String key);

    <T> T getOptional(String key);

    <T> T getOptional(String key, T defaultValue);

    /**
     * @throws java.util.NoSuchElementException if the dictionary holds no value for the key
     */
    <T> T getRequired(String key);
}
