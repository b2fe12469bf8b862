/*
 * Registers Guice bindings for the sellside pagelet rendering, placeholder and cache-time
 * services. Each binding is scoped as a singleton per injector. One implementation class backs two
 * renderer interfaces. One class serves both as an injectable provider service and as the Guice
 * provider that builds the placeholder stack registry.
 */
package com.cyrinor.sellside.pmc.internal.modules;

import com.google.inject.AbstractModule;
import com.cyrinor.sellside.pmc.capi.CacheTimeProvider;
import com.cyrinor.sellside.pmc.capi.PlaceholderUtils;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepositoryFunction;
import com.cyrinor.sellside.pmc.capi.rendering.page.PageEntryPointRenderer;
import com.cyrinor.sellside.pmc.capi.rendering.viewcontext.PageletEntryPointResolver;
import com.cyrinor.sellside.pmc.capi.rendering.viewcontext.ViewContextRenderer;
import com.cyrinor.sellside.pmc.internal.modelrepository.PageletModelRepositoryFilterForOverriding;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistry;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistryProvider;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistryProviderImpl;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderUtilsImpl;
import com.cyrinor.sellside.pmc.internal.rendering.cache.CacheTimeProviderImpl;
import com.cyrinor.sellside.pmc.internal.rendering.page.PageEntryPointRendererImpl;
import com.cyrinor.sellside.pmc.internal.rendering.viewcontext.ViewContextRendererImpl;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Binds the sellside PMC components as singletons.
 * 
 */
public class SldPmcModule extends AbstractModule {

    /**
     * The pagelet model repository filter is bound under the name given by its {@link Named}
     * annotation.
     * 
     * {@inheritDoc}
     */
    @Override
    protected void configure() {
        // The qualifier is the Named instance read reflectively from the implementation class, so
        // the binding key follows whatever name that class declares; changing the annotation there
        // changes the name injection points must request.
        bind(ApplicationBOPageletModelRepositoryFunction.class)
                .annotatedWith(PageletModelRepositoryFilterForOverriding.class.getAnnotation(Named.class))
                .to(PageletModelRepositoryFilterForOverriding.class).in(Singleton.class);

        bind(PageEntryPointRenderer.class).to(PageEntryPointRendererImpl.class).in(Singleton.class);
        bind(ViewContextRenderer.class).to(ViewContextRendererImpl.class).in(Singleton.class);
        // ViewContextRendererImpl also answers PageletEntryPointResolver; singleton scope applies
        // per bound key, so whether both interfaces share one instance depends on how the
        // implementation class itself is scoped.
        bind(PageletEntryPointResolver.class).to(ViewContextRendererImpl.class).in(Singleton.class);

        bind(PlaceholderStackRegistryProvider.class).to(PlaceholderStackRegistryProviderImpl.class).in(Singleton.class);
        // Guice builds PlaceholderStackRegistryProviderImpl and calls its get method to produce
        // the registry; with singleton scope that happens once per injector.
        bind(PlaceholderStackRegistry.class).toProvider(PlaceholderStackRegistryProviderImpl.class).in(Singleton.class);
        bind(PlaceholderUtils.class).to(PlaceholderUtilsImpl.class).in(Singleton.class);

        bind(CacheTimeProvider.class).to(CacheTimeProviderImpl.class).in(Singleton.class);

    }
}
