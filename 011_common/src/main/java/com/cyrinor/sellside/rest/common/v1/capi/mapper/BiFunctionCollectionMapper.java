package com.cyrinor.sellside.rest.common.v1.capi.mapper;

import com.google.common.annotations.Beta;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.function.BiFunction;

/**
 * This implementation of the BiFunction interface maps all elements of an Collection by using a BiFunction
 * for the items.
 *
 * @param <T> the source element classes to be mapped.
 * @param <R> the target element classes to be mapped to
 */
@Beta
public class BiFunctionCollectionMapper<T, A, R> implements BiFunction<Collection<T>,A, Collection<R>>
{
    private BiFunction<T, A, R> itemBiFunction;

    /**
     * Default constructor.
     *
     * @param itemObjectMapper BiFunction for the items of the Collection.
     */
    @Inject
    public BiFunctionCollectionMapper(BiFunction<T, A, R> itemObjectMapper)
    {
        this.itemBiFunction = itemObjectMapper;
    }

    @Override
    public Collection<R>  apply (Collection<T> t_Collection, A additionalObject)
    {
        if ((t_Collection == null) || (additionalObject == null))
        {
            return Collections.emptyList();
        }
        Collection<R> targetCollection = new ArrayList<>();
        for (T t : t_Collection)
        {
            targetCollection.add(itemBiFunction.apply(t, additionalObject));

        }
        return targetCollection;
    }
}
