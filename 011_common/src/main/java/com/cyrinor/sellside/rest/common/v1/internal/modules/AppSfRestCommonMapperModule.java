/*
 * Guice module that binds each common ObjectMapper by its full generic source and target types,
 * covering URIs, money, quantities, prices, attributes and addresses. Because the type arguments
 * are part of the key, Money can map both to MoneyRO and to PriceRO through separate bindings. The
 * collection address mapper is the generic CollectionObjectMapper specialised to AddressBO and
 * AddressRO.
 */
package com.cyrinor.sellside.rest.common.v1.internal.modules;

import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.sellside.rest.common.v1.capi.mapper.CollectionObjectMapper;
import com.cyrinor.sellside.rest.common.v1.capi.mapper.ObjectMapperExtension;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.AttributeRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.MoneyRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.PriceRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.QuantityRO;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.address.AddressBOMapper;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.address.AddressROMapper;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.common.AbsoluteUriObjectMapper;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.common.AttributeROCollectionMapper;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.common.AttributeROMapper;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.common.MoneyROMapper;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.common.PriceROMapper;
import com.cyrinor.sellside.rest.common.v1.internal.mapper.common.QuantityROMapper;

import java.net.URI;
import java.util.Collection;
import java.util.Map;

/**
 * This module contains all guice mappings for common mappers
 */
public class AppSfRestCommonMapperModule extends AbstractModule 
{

    @Override
    protected void configure()
    {
        // generics
        bind(new TypeLiteral<ObjectMapper<String, URI>>(){}).to(AbsoluteUriObjectMapper.class);        
        // MoneyROMapper returns null for unavailable money, so code injecting ObjectMapper<Money,
        // MoneyRO> must allow a null result.
        bind(new TypeLiteral<ObjectMapper<Money, MoneyRO>>(){}).to(MoneyROMapper.class);
        bind(new TypeLiteral<ObjectMapper<Quantity, QuantityRO>>(){}).to(QuantityROMapper.class);
        // price
        bind(new TypeLiteral<ObjectMapper<Money, PriceRO>>(){}).to(PriceROMapper.class);
        // attributes
        bind(new TypeLiteral<ObjectMapper<AttributeValue, AttributeRO>>(){}).to(AttributeROMapper.class);
        // Maps a whole ExtensibleObject to a string-keyed map of AttributeRO. It is kept apart
        // from the single-value AttributeROMapper bound above, which Guice creates and
        // field-injects with its locale provider.
        bind(new TypeLiteral<ObjectMapper<ExtensibleObject, Map<String, AttributeRO>>>(){}).to(AttributeROCollectionMapper.class);
    
        // address 
        bind(new TypeLiteral<ObjectMapper<AddressBO, AddressRO>>(){}).to(AddressROMapper.class);
        // The target is a TypeLiteral, so Guice builds CollectionObjectMapper with its type
        // arguments fixed to AddressBO and AddressRO.
        bind(new TypeLiteral<ObjectMapper<Collection<AddressBO>, Collection<AddressRO>>>(){}).to(new TypeLiteral<CollectionObjectMapper<AddressBO, AddressRO>>(){});
        // Binds the reverse direction, AddressRO back to AddressBO, under its own key. The set
        // binder that follows declares the extension set with no members, so
        // Set<ObjectMapperExtension<AddressBO, AddressRO>> can be injected empty until other
        // modules contribute to it.
        bind(new TypeLiteral<ObjectMapper<AddressRO, AddressBO>>(){}).to(AddressBOMapper.class);
        // Address extensions
        Multibinder.newSetBinder(binder(), new TypeLiteral<ObjectMapperExtension<AddressBO, AddressRO>>(){});

    }
}
