package com.cyrinor.sellside.rest.common.v1.capi.mapper;

import com.google.common.annotations.Beta;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.inject.Inject;

/**
 * This implementation of the ObjectMapper interface maps all elements of an Collection by using an ObjectMapper
 * for the items.
 *
 * @param <S> the source element classes to be mapped.
 * @param <T> the target element classes to be mapped to
 */
@Beta
public class CollectionObjectMapper<S, T> implements ObjectMapper<Collection<S>, Collection<T>>
{
    private ObjectMapper<S, T> itemObjectMapper;

    /**
     * Default constructor.
     *
     * @param itemObjectMapper ObjectMapper for the items of the Collection.
     */
    @Inject
    public CollectionObjectMapper(ObjectMapper<S, T> itemObjectMapper)
    {
        this.itemObjectMapper = itemObjectMapper;
    }

    @Override
    public Collection<T> resolve(Collection<S> sourceCollection)
    {
        if (sourceCollection == null)
        {
            return Collections.emptyList();
        }

        Collection<T> targetCollection = new ArrayList<>();
        for (S sourceItem : sourceCollection)
        {
            targetCollection.add(itemObjectMapper.resolve(sourceItem));
        }

        return targetCollection;
    }
}
