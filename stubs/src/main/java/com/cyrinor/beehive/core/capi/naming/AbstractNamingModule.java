// Stand-in for the host platform's naming module: a Guice module binding the managers and providers
// a cartridge contributes.
package com.cyrinor.beehive.core.capi.naming;

import com.google.inject.AbstractModule;
import com.google.inject.binder.LinkedBindingBuilder;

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
}
