/*
 * Guice module that declares untargeted bindings for the feedback builders and for container
 * builders over one address and over a collection of addresses, so Guice constructs each of these
 * types itself.
 */
package com.cyrinor.sellside.rest.common.v1.internal.modules;

import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.address.AddressRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.common.ContainerROBuilder;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackBuilder;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackCauseBuilder;

import java.util.Collection;

/**
 * Guice module to bind all common builders.
 */
public class AppSfRestCommonBuilderModule extends AbstractModule
{
    @Override
    protected void configure()
    {
        // bind non generics
        bind(FeedbackBuilder.class);
        bind(FeedbackCauseBuilder.class);
        
        // bind generic container builders for addresses
        bind(new TypeLiteral<ContainerROBuilder<AddressRO>>()
        {
            //no-op
        });
        bind(new TypeLiteral<ContainerROBuilder<Collection<AddressRO>>>()
        {
            //no-op
        });        
    }
}
