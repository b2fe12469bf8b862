package com.cyrinor.sellside.rest.common.v1.capi.mapper;

import com.google.common.annotations.Beta;

/**
 * Represents extension of {@link java.util.function.BiFunction} interface.
 * <p>
 * After creating "source Object" and "context" from domain logic, BiFunction
 * may execute related extensions, which extend "source Object" by using "source" and "context".
 *
 * @param <S> "source" object type
 * @param <C> "context" from which we may get some additional data to build "source" object
 * @param <T> result of extension operation is an updated "source" object
 */
@Beta
public interface BiFunctionExtension<S, C, T>
{
    /**
     * Checks if extension is applicable for "S", "C" and "T" objects.
     * By default "isApplicable" is true, which means that "apply" method is always invoked.
     *
     * @param source the source object
     * @param context from which we may get some additional data to extend "source" object
     * @param target built from "source" object by parent biFunctions
     * @return true if the extension should be applied, false otherwise
     */
    default boolean isApplicable (S source, C context, T target)
    {
        return true;
    }

    /**
     * Applies the extension for "S", "C" and "T" objects.
     *
     * @param source the source object
     * @param context from which we may get some additional data to extend "source" object
     * @param target built from "source" object by parent biFunctions
     * @return result of extension operation is an updated "source" object
     */
    T apply (S source, C context, T target);
}
