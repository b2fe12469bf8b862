package com.cyrinor.sellside.rest.common.v1.capi.mapper;

import com.google.common.annotations.Beta;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;

import java.util.Set;

import javax.inject.Inject;

/**
 * Extensible ObjectMapper implementation
 *
 * @param <S> the source object type
 * @param <T> resulting type
 */
@Beta
public abstract class ExtensibleObjectMapper<S, T> implements ObjectMapper<S, T>
{
    @Inject
    private Set<ObjectMapperExtension<S, T>> mappers;

    @Override
    public T resolve(S source)
    {
        final T target = createTarget(source);
        resolve(source, target);
        return target;
    }

    /**
     * Creates the target object from the source type
     *
     * @param source the source object
     * @return T resulting target object
     */
    protected abstract T createTarget(S source);

    protected void resolve(S source, T target)
    {
        if (mappers != null)
        {
            mappers.stream().filter(mapper -> mapper.isApplicable(source, target))
                             .forEach(mapper -> mapper.resolve(source, target));
        }
    }
}
