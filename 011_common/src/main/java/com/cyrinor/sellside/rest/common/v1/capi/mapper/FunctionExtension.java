package com.cyrinor.sellside.rest.common.v1.capi.mapper;

import com.google.common.annotations.Beta;

/**
 * Represents extension of {@link java.util.function.Function} interface.
 * <p>
 * After creating "source Object" and "context" from domain logic, Function
 * may execute related extensions, which extend "source Object" by using "source" and "context".
 *
 * @param <S> "source" object type
 * @param <T> result of extension operation is an updated "source" object
 */
@Beta
public interface FunctionExtension<S, T>
{
    /**
     * Checks if extension is applicable for "S" and "T" objects.
     * By default "isApplicable" is true, which means that "apply" method is always invoked.
     *
     * @param source the source object
     * @param target built from "source" object by parent operations
     * @return true if the extension should be applied, false otherwise
     */
    default boolean isApplicable (S source, T target)
    {
        return true;
    }

    /**
     * Applies the extension for "S" and "T" objects.
     *
     * @param source the source object
     * @param target built from "source" object by parent operations
     * @return result of extension operation is an updated "source" object
     */
    T apply (S source, T target);
}
