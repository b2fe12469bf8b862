package com.cyrinor.sellside.rest.common.v1.capi.mapper;

import com.google.common.annotations.Beta;

import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;

import javax.inject.Inject;

/**
 * Extensible {@link BiFunction} implementation
 *
 * @param <S> the source object type
 * @param <C> "context" from which we may get some additional data to build "source" object
 * @param <T> resulting type
 */
@Beta
public abstract class ExtensibleBiFunction<S, C, T> implements BiFunction<S, C, T>
{
    @Inject
    private Set<BiFunctionExtension<S, C, T>> extensions;

    @Override
    public T apply(S source, C context)
    {
        T target = resolve(source, context);
        // apply extensions if any
        target = applyExtensions(source, context, target);

        return target;
    }

    /**
     * Resolves the target object from the source type
     *
     * @param source the source object
     * @param context from which we may get some additional data to build "source" object
     * @return T resulting target object
     */
    protected abstract T resolve(S source, C context);

    protected T applyExtensions(S source, C context, T target)
    {
        Objects.requireNonNull(target);

        if (this.extensions != null)
        {
            this.extensions.stream().filter(ext -> ext.isApplicable(source, context, target))
                           .forEach(ext -> ext.apply(source, context, target));
        }
        return target;
    }
}
