// Stand-in for the host platform's naming module: a Guice module binding the managers and providers
// a cartridge contributes.
package com.cyrinor.beehive.core.capi.naming;

import com.google.inject.AbstractModule;
import com.google.inject.binder.LinkedBindingBuilder;
import com.google.inject.name.Named;
import com.google.inject.name.Names;

public abstract class AbstractNamingModule extends AbstractModule
{
    protected <T> LinkedBindingBuilder<T> bindManager(Class<T> type)
    {
        return bind(type);
    }

    protected <T> LinkedBindingBuilder<T> bindProvider(Class<T> type)
    {
        return bind(type);
    }

    /**
     * Binds the provider type with the name annotation; the host also knows the binding by the provider name.
     */
    protected <T> LinkedBindingBuilder<T> bindProvider(Class<T> type, String providerName, Named name)
    {
        return bind(type).annotatedWith(name);
    }

    protected static Named named(String name)
    {
        return Names.named(name);
    }
}
