/*
 * Checks that an application's order extension finds the repository for an order by the UUID of
 * the order's domain, and the orders of the owning repository through the application's owned
 * repository. Domain lookups go through a chain the test stubs link by link: application, its
 * context, the context's engine, the engine's RepositoryBORepository factory, the repository it
 * creates, the RepositoryBO for a UUID, and that RepositoryBO's OrderBORepository extension. If
 * any link is left unstubbed, the lookup runs into a null.
 */
package com.cyrinor.sellside.application.b2c.internal.order;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectEngine;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.order.capi.OrderBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.sellside.application.b2c.capi.order.ApplicationBOOrderExtension;

import org.junit.jupiter.api.Test;

class ApplicationBOOrderExtensionFactoryTest
{
    /**
     * Wraps an order repository as the extension a RepositoryBO returns when asked by class.
     */
    private static RepositoryBO repository(OrderBORepository orders)
    {
        RepositoryBO repository = mock(RepositoryBO.class);
        when(repository.getExtension(OrderBORepository.class)).thenReturn(orders);
        return repository;
    }

    /**
     * Needed because mocking the generic BusinessObjectRepositoryFactory gives a raw type.
     */
    @SuppressWarnings("unchecked")
    @Test
    void ordersAreFoundInTheRepositoryOfTheOrderDomainOrInTheOwnedOne()
    {
        OrderBORepository siteOrders = mock(OrderBORepository.class);
        OrderBORepository partnerOrders = mock(OrderBORepository.class);
        OrderBORepository ownOrders = mock(OrderBORepository.class);
        RepositoryBORepository repositories = mock(RepositoryBORepository.class);
        RepositoryBO siteRepository = repository(siteOrders);
        RepositoryBO partnerRepository = repository(partnerOrders);
        when(repositories.getRepositoryByID("site-uuid")).thenReturn(siteRepository);
        when(repositories.getRepositoryByID("partner-uuid")).thenReturn(partnerRepository);
        BusinessObjectRepositoryFactory<RepositoryBORepository> factory = mock(BusinessObjectRepositoryFactory.class);
        BusinessObjectEngine engine = mock(BusinessObjectEngine.class);
        when(engine.getRepositoryFactory(RepositoryBORepository.class)).thenReturn(factory);
        BusinessObjectContext context = mock(BusinessObjectContext.class);
        when(context.getEngine()).thenReturn(engine);
        // Stubbed for this exact context, so the extension must create its repository from the
        // application's own context.
        when(factory.createRepository(context)).thenReturn(repositories);
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getContext()).thenReturn(context);
        RepositoryBO owned = repository(ownOrders);
        when(application.getOwnedRepository()).thenReturn(owned);

        ApplicationBOOrderExtensionFactory extensionFactory = new ApplicationBOOrderExtensionFactory();
        assertTrue(extensionFactory.isApplicable(application));
        ApplicationBOOrderExtension extension = (ApplicationBOOrderExtension)extensionFactory.createExtension(application);

        // An order whose domain UUID is "site-uuid" leads to the site repository and its orders;
        // "partner-uuid" leads to the partner's.
        assertSame(siteOrders, extension.getOrderBORepository(order("site-uuid")));
        assertSame(partnerOrders, extension.getOrderBORepository(order("partner-uuid")));
        // Does not depend on any order's domain; it uses getOwnedRepository directly.
        assertSame(ownOrders, extension.getOrderBORepositoryOfOwningRepository());
    }

    /**
     * Builds an order whose domain reports the given UUID, the only value the extension needs from
     * it.
     */
    private static Order order(String domainUUID)
    {
        Domain domain = mock(Domain.class);
        when(domain.getUUID()).thenReturn(domainUUID);
        Order order = mock(Order.class);
        when(order.getDomain()).thenReturn(domain);
        return order;
    }
}
