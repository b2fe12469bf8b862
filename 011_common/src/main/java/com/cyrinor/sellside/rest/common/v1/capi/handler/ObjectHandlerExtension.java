package com.cyrinor.sellside.rest.common.v1.capi.handler;

import com.google.common.annotations.Beta;

/**
 * Defines extensions for an {@link ObjectHandler}.
 *
 * @param <S>
 *            The type of the mutable object
 * @param <T>
 *            the readonly object type
 */
@Beta
public interface ObjectHandlerExtension<S, T>
{
    /**
     * Decides if the handler is applicable to the current action and objects.
     * 
     * @param creator
     *            the creator.
     * @param object
     *            the object.
     * @return {@code true} if the extension is applicable, {@code false} otherwise.
     */
    default boolean isApplicable(S creator, T object)
    {
        return true;
    }

    /**
     * Updates the object with the necessary extensions.
     *
     * @param creator
     *            the object that has been created of.
     * @param object
     *            the object.
     * @param result
     *            The result of the operation. It contains the update transfer object and feedbacks.
     */
    void update(S creator, T object, MethodInvocationResult<T> result);
}
