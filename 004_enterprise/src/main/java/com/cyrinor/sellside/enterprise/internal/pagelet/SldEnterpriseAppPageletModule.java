/*
 * A Guice module that wires the pagelet link support: it gathers three link producer providers
 * into one injectable set and binds LinkProducer to a single shared LinkProducerImpl.
 */
package com.cyrinor.sellside.enterprise.internal.pagelet;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.google.inject.multibindings.Multibinder;
import com.cyrinor.sellside.enterprise.capi.pagelet.link.LinkProducer;
import com.cyrinor.sellside.enterprise.capi.pagelet.link.LinkProducerProvider;
import com.cyrinor.sellside.enterprise.internal.pagelet.link.CategoryLinkProducerProvider;
import com.cyrinor.sellside.enterprise.internal.pagelet.link.LinkProducerImpl;
import com.cyrinor.sellside.enterprise.internal.pagelet.link.PageLinkProducerProvider;
import com.cyrinor.sellside.enterprise.internal.pagelet.link.ProductLinkProducerProvider;

public class SldEnterpriseAppPageletModule extends AbstractModule
{
	@Override
	protected void configure()
	{
		// Set bindings add up, so other modules may contribute to the same
		// Set<LinkProducerProvider>, and the set iterates in binding order.
		Multibinder<LinkProducerProvider> linkProducerProviders = Multibinder.newSetBinder(binder(), LinkProducerProvider.class);
		linkProducerProviders.addBinding().to(ProductLinkProducerProvider.class);
		linkProducerProviders.addBinding().to(CategoryLinkProducerProvider.class);
		linkProducerProviders.addBinding().to(PageLinkProducerProvider.class);

		// Singleton scope gives every injection point the same LinkProducerImpl instance within
		// one injector.
		bind(LinkProducer.class).to(LinkProducerImpl.class).in(Singleton.class);
	}
}
