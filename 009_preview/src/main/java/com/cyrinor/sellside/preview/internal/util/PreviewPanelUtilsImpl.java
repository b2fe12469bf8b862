/*
 * Enum singleton with two helpers for preview panels. getSorted returns an immutable sorted copy
 * of attribute values. getComparator hands out one shared comparator per comparator class, created
 * reflectively on the first request and reused from a name-keyed cache afterwards.
 */
package com.cyrinor.sellside.preview.internal.util;

import com.google.common.collect.ImmutableSortedSet;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;
import com.cyrinor.sellside.preview.capi.webform.PreviewPanelUtils;

import java.util.Collection;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.WeakHashMap;

public enum PreviewPanelUtilsImpl
        implements PreviewPanelUtils
{

    /**
     * Singleton instance.
     * 
     * Access: {@link PreviewPanelUtilsImpl#INSTANCE}
     */
    INSTANCE;

    /**
     * Keyed by comparator class name. As a WeakHashMap, entries may be dropped once their key is
     * only weakly reachable, after which getComparator creates a new instance.
     */
    private WeakHashMap<String, Comparator<?>> cache = new WeakHashMap<>();

    @SuppressWarnings("unchecked")
    @Override
    public <T extends PreviewConfigurationAttributeValue> SortedSet<T> getSorted(Collection<? extends T> pcaSet,
                                                                                 Comparator<T> comparator)
    {
        // An input that is already a SortedSet keeps its own ordering, and the comparator argument
        // is ignored in that case.
        if (pcaSet instanceof SortedSet)
        {
            @SuppressWarnings("rawtypes")
            SortedSet sorted = (SortedSet)pcaSet;
            return ImmutableSortedSet.copyOfSorted(sorted);
        }
        // Elements for which the comparator returns 0 collapse into one, since ImmutableSortedSet
        // holds no duplicates by ordering.
        ImmutableSortedSet.Builder<T> builder = ImmutableSortedSet.orderedBy(comparator);
        builder.addAll(pcaSet);

        return builder.build();
    }

    @Override
    public synchronized <T> Comparator<? super T> getComparator(Class<? extends Comparator<? super T>> comparatorClass)
    {
        // The method is synchronized, so the lookup and the later put cannot interleave between
        // threads.
        Comparator<?> cached = cache.get(comparatorClass.getName());

        if (cached != null)
        {
            return comparatorClass.cast(cached);
        }
        else
        {
            try
            {
                // Requires an accessible no-argument constructor. On failure the error is logged
                // and null is returned, and nothing is cached.
                Comparator<? super T> ret = comparatorClass.newInstance();
                cache.put(comparatorClass.getName(), ret);
                return ret;
            }
            catch (InstantiationException | IllegalAccessException e)
            {
                Logger.error(this, "Could not create comparator instance of class " + comparatorClass.getName(), e);
                return null;
            }
        }
    }

}
