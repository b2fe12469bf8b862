// Stand-in for the host platform's naming manager: hands out the managers, providers and factories that
// were registered with it, and injects members through a Guice injector over the registered naming modules.
package com.cyrinor.beehive.core.capi.naming;

import com.google.inject.AbstractModule;
import com.google.inject.Binder;
import com.google.inject.Binding;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Module;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NamingMgr
{
    private static final NamingMgr INSTANCE = new NamingMgr();

    private static final Map<Class<?>, Object> instances = new LinkedHashMap<>();

    private static final Map<String, Object> namedManagers = new HashMap<>();

    private static final Map<Class<?>, Object> factories = new HashMap<>();

    private static final List<Module> modules = new ArrayList<>();

    private static Injector injector;

    private NamingMgr()
    {
    }

    public static NamingMgr getInstance()
    {
        return INSTANCE;
    }

    /**
     * Registers the instance the host hands out for the given manager or provider type.
     */
    public static synchronized <T> void register(Class<T> type, T instance)
    {
        instances.put(type, instance);
        injector = null;
    }

    /**
     * Registers a manager or provider under its name.
     */
    public static synchronized void register(String name, Object manager)
    {
        namedManagers.put(name, manager);
    }

    /**
     * Registers the factory of a persistent object class.
     */
    public static synchronized void registerFactory(Class<?> persistentObjectClass, Object factory)
    {
        factories.put(persistentObjectClass, factory);
    }

    /**
     * Installs naming modules, as the host does for the cartridges it loads.
     */
    public static synchronized void install(Module... namingModules)
    {
        modules.addAll(Arrays.asList(namingModules));
        injector = null;
    }

    /**
     * Forgets everything registered and installed.
     */
    public static synchronized void clear()
    {
        instances.clear();
        namedManagers.clear();
        factories.clear();
        modules.clear();
        injector = null;
    }

    public static <T> T getManager(Class<T> type)
    {
        return lookup(type);
    }

    public static <T> T getProvider(Class<T> type)
    {
        return lookup(type);
    }

    /**
     * @return the injector over the installed naming modules and the registered instances
     */
    public static Injector getObjectGraph()
    {
        return injector();
    }

    public static void injectMembers(Object object)
    {
        injector().injectMembers(object);
    }

    public synchronized Object lookupManager(String name)
    {
        return namedManagers.get(name);
    }

    public synchronized Object lookupProvider(String name)
    {
        return namedManagers.get(name);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T lookupFactory(Class<?> persistentObjectClass)
    {
        return (T)factories.get(persistentObjectClass);
    }

    private static <T> T lookup(Class<T> type)
    {
        Binding<T> binding = injector().getExistingBinding(Key.get(type));
        return binding == null ? null : binding.getProvider().get();
    }

    private static synchronized Injector injector()
    {
        if (injector == null)
        {
            List<Module> all = new ArrayList<>(modules);
            Map<Class<?>, Object> bound = new LinkedHashMap<>(instances);
            all.add(new AbstractModule()
            {
                @Override
                protected void configure()
                {
                    bound.forEach((type, instance) -> bindInstance(binder(), type, instance));
                }
            });
            injector = Guice.createInjector(all);
        }
        return injector;
    }

    @SuppressWarnings("unchecked")
    private static <T> void bindInstance(Binder binder, Class<T> type, Object instance)
    {
        binder.bind(type).toInstance((T)instance);
    }
}
