/*
 * Maps classes to suppliers by exact class. Registering a class again replaces its supplier, and
 * select on an unknown class returns a supplier that yields null.
 */
package com.cyrinor.sellside.rest.pmc.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class AdapterLookup {
    Map<Class<?>, Supplier<?>> supplierMap = new HashMap<>();

    public <T> Supplier<T> select(Class<T> clazz){
        @SuppressWarnings("unchecked")
        Supplier<T> ret = (Supplier<T>) supplierMap.getOrDefault(clazz, () -> null);
        return ret;
    }

    public <T> void register(Class<T> clazz, Supplier<T> s){
        supplierMap.put(clazz, s);
    }

}
