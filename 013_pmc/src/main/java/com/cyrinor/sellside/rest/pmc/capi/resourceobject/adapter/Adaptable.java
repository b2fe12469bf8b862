/*
 * Lets an object be viewed as another type through its own AdapterLookup; adaptTo returns null for
 * any class that was never registered.
 */
package com.cyrinor.sellside.rest.pmc.capi.resourceobject.adapter;

import com.cyrinor.sellside.rest.pmc.internal.AdapterLookup;

import java.util.function.Supplier;

public interface Adaptable {

    default <T> T adaptTo(Class<T> clazz) {
        return lookup().select(clazz).get();
    }

    default <T> Adaptable register(Class<T> clazz, Supplier<T> s) {
        lookup().register(clazz, s);
        return this;
    }

    AdapterLookup lookup();

}
