package com.cyrinor.sellside.rest.common.v1.capi.mapper;

import com.google.common.annotations.Beta;

/**
 * Represents extension of ObjectMapper interface.
 * After creating "target Object" from "source Object" ObjectMapper
 * executes related extensions which extend "target Object" by using "source" internal data.
 *
 * @param <S> "source" object type
 * @param <T> "target" object type
 */
@Beta
public interface ObjectMapperExtension<S, T>
{
    /**
     * Checks if extension is applicable for "source" and "target" objects.
     * By default "isApplicable" is true, which means that "resolve" method is always invoked.
     *
     * @param source - "source" object
     * @param target - "target" object
     * @return true if the extension should be applied, false otherwise
     */
    default boolean isApplicable (S source, T target)
    {
        return true;
    }

    /**
     * Resolves "target" object from "source" object.
     *
     * @param source "source" object
     * @param target "target" object
     * @return "target" object
     */
    T resolve(S source, T target);
}
