/*
 * Guice module that binds the include-map merger and the address include resolvers. A single
 * AddressRO resolves through CompositeIncludeResolver, a collection of addresses through
 * CollectionIncludeResolver, and a string-keyed map of resolvers receives the "attributes" entry.
 */
package com.cyrinor.sellside.rest.common.v1.internal.modules;

import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.MapBinder;
import com.cyrinor.sellside.rest.common.v1.capi.include.CollectionIncludeResolver;
import com.cyrinor.sellside.rest.common.v1.capi.include.CompositeIncludeResolver;
import com.cyrinor.sellside.rest.common.v1.capi.include.IncludeResolver;
import com.cyrinor.sellside.rest.common.v1.capi.mapper.MergeIncludeMapObjectMapper;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressRO;
import com.cyrinor.sellside.rest.common.v1.internal.include.address.AddressROAttributesIncludeResolver;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.common.MergeIncludeMapObjectMapperImpl;

import java.util.Collection;

/**
 * Guice Bindings for include resolvers in common app
 */
public class AppSfRestCommonIncludeModule extends AbstractModule
{

    /**
     * DI Modul config.
     */
    @Override
    protected void configure()
    {
        bind(MergeIncludeMapObjectMapper.class).to(MergeIncludeMapObjectMapperImpl.class);
        
        // Address Attributes Include
        bind(new TypeLiteral<IncludeResolver<AddressRO>>(){}).to(new TypeLiteral<CompositeIncludeResolver<AddressRO>>(){});
        // Distinct TypeLiteral keys let IncludeResolver<AddressRO> and
        // IncludeResolver<Collection<AddressRO>> resolve to different implementations despite
        // erasure.
        bind(new TypeLiteral<IncludeResolver<Collection<AddressRO>>>(){}).to(new TypeLiteral<CollectionIncludeResolver<AddressRO>>(){});
        // MapBinder lets other modules add entries to the same Map<String,
        // IncludeResolver<AddressRO>>. A second binding under an existing key such as "attributes"
        // fails at injector creation unless duplicates are permitted.
        MapBinder<String, IncludeResolver<AddressRO>> addressIncludeResolvers = MapBinder.newMapBinder(binder(), new TypeLiteral<String>(){}, new TypeLiteral<IncludeResolver<AddressRO>>(){});
        addressIncludeResolvers.addBinding("attributes").to(AddressROAttributesIncludeResolver.class);
    }
}
