/*
 * Guice module that binds the include-link mapper and starts a map of link resolvers keyed by
 * resource-object class, registering AddressROLinkResolver for AddressRO.
 */
package com.cyrinor.sellside.rest.common.v1.internal.modules;

import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.MapBinder;
import com.cyrinor.sellside.rest.common.v1.capi.link.IncludeLinkObjectMapper;
import com.cyrinor.sellside.rest.common.v1.capi.link.IncludeLinkObjectMapperImpl;
import com.cyrinor.sellside.rest.common.v1.capi.link.LinkResolver;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressRO;
import com.cyrinor.sellside.rest.common.v1.internal.link.address.AddressROLinkResolver;

/**
 * Guice bindings for link resolvers in common app
 */
public class AppSfRestCommonLinkModule extends AbstractModule
{
    @Override
    protected void configure()
    {
        bind(IncludeLinkObjectMapper.class).to(IncludeLinkObjectMapperImpl.class);
        
        // Key and value types use wildcards, so consumers must inject exactly Map<Class<?>,
        // LinkResolver<?>>. Other modules can contribute further class entries to this same map.
        MapBinder<Class<?>, LinkResolver<?>> linkResolvers = MapBinder.newMapBinder(binder(), new TypeLiteral<Class<?>>(){}, new TypeLiteral<LinkResolver<?>>(){});
        linkResolvers.addBinding(AddressRO.class).to(AddressROLinkResolver.class);
    }
}
