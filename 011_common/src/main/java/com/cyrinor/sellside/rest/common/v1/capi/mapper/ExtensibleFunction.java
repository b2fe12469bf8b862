package com.cyrinor.sellside.rest.common.v1.capi.mapper;

import com.google.common.annotations.Beta;

import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import javax.inject.Inject;

/**
 * Extensible {@link Function} implementation to convert an access-layer business object into a resource-object
 *
 * @param <S> the source object type
 * @param <T> resulting type
 */
@Beta
public abstract class ExtensibleFunction<S, T> implements Function<S, T>
{
    @Inject
    private Set<FunctionExtension<S, T>> extensions;

    @Override
    public T apply(S source)
    {
        final T target = resolve(source);
        // apply extensions if any
        return applyExtensions(source, target);
    }

    /**
     * Resolves the target object from the source type
     *
     * @param source the source object
     * @return T resulting target object
     */
    protected abstract T resolve(S source);

    protected T applyExtensions(S source, T target)
    {
        Objects.requireNonNull(target);
        if(this.extensions != null)
        {
            this.extensions.stream().filter(ext -> ext.isApplicable(source, target))
                           .forEach(ext -> ext.apply(source, target));
        }
        return target;
    }
}
