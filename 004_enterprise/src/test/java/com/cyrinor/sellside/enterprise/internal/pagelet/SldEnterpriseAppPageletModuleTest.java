/*
 * Checks the Guice wiring of the pagelet module. The injector must hand out one shared link
 * producer that turns products, catalog categories and page entry points into link strings through
 * the providers the module binds. A second test adds a provider from another module to the same
 * Multibinder set and expects it to take over product links by its higher priority. Mocked domain
 * objects supply only the values each link needs.
 */
package com.cyrinor.sellside.enterprise.internal.pagelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.sellside.enterprise.capi.pagelet.link.LinkProducer;
import com.cyrinor.sellside.enterprise.capi.pagelet.link.LinkProducerProvider;
import com.cyrinor.sellside.enterprise.internal.pagelet.link.LinkProducerImpl;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.multibindings.Multibinder;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class SldEnterpriseAppPageletModuleTest
{
    /**
     * Builds a mocked domain that answers only its name, which the expected product and category
     * links put after the at sign.
     */
    private static Domain domain(String name)
    {
        Domain domain = mock(Domain.class);
        when(domain.getDomainName()).thenReturn(name);
        return domain;
    }

    /**
     * A provider another cartridge adds with a higher priority.
     */
    public static class ShopProductLinkProvider implements LinkProducerProvider
    {
        @Override
        public boolean isObjectSupported(Object object)
        {
            // Claims only products, so this provider can change product links and nothing else in
            // providerOfHigherPriorityWins.
            return object instanceof Product;
        }

        @Override
        public String produce(Object object)
        {
            return "shop://" + ((Product)object).getSKU();
        }

        @Override
        public int getPriority()
        {
            // The test expects 10 to outrank whatever product provider the pagelet module binds
            // itself.
            return 10;
        }
    }

    @Test
    void moduleWiresOneProducerOverTheThreeProviders() throws Exception
    {
        Injector injector = Guice.createInjector(new SldEnterpriseAppPageletModule());
        LinkProducer producer = injector.getInstance(LinkProducer.class);
        // Two requests for LinkProducer must give the same instance, so the binding has to be a
        // singleton or an instance binding.
        assertSame(producer, injector.getInstance(LinkProducer.class));

        Product product = mock(Product.class);
        when(product.getSKU()).thenReturn("4711");
        Domain master = domain("inSPIRED-Master");
        when(product.getDomain()).thenReturn(master);
        CatalogCategory category = mock(CatalogCategory.class);
        when(category.getName()).thenReturn("Cameras");
        when(category.getDomain()).thenReturn(master);
        PageletEntryPoint page = mock(PageletEntryPoint.class);
        when(page.getId()).thenReturn("homepage");
        when(page.isPage()).thenReturn(true);

        assertEquals("product://4711@inSPIRED-Master", producer.produceLink(product));
        assertEquals("category://Cameras@inSPIRED-Master", producer.produceLink(category));
        assertEquals("page://homepage", producer.produceLink(page));

        // The private link field is replaced by reflection with a lambda that stores its argument
        // in a one-element array, so the test can read what the overload taking a supplier of the
        // entry point passes on to its output.
        String[] linkValue = new String[1];
        Field output = LinkProducerImpl.class.getDeclaredField("link");
        output.setAccessible(true);
        output.set(producer, (LinkProducerImpl.Link)value -> linkValue[0] = value);
        ((LinkProducerImpl)producer).produceLink(() -> page);
        assertEquals("page://homepage", linkValue[0]);

        // A fresh mock answers false to isPage, so it counts as an include and must be rejected
        // with IllegalArgumentException; a null argument must fail with NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> producer.produceLink(mock(PageletEntryPoint.class)),
                        "an include is no page");
        assertThrows(NullPointerException.class, () -> producer.produceLink(null));
    }

    @Test
    void providerOfHigherPriorityWins()
    {
        Injector injector = Guice.createInjector(new SldEnterpriseAppPageletModule(), new AbstractModule()
        {
            @Override
            protected void configure()
            {
                // Guice merges set bindings of the same type across modules, so this provider
                // joins the set the pagelet module fills rather than replacing it.
                Multibinder.newSetBinder(binder(), LinkProducerProvider.class).addBinding().to(ShopProductLinkProvider.class);
            }
        });
        Product product = mock(Product.class);
        when(product.getSKU()).thenReturn("4711");

        // The product mock has no domain stubbed, so getDomain returns null, and the expected link
        // holds only the SKU.
        assertEquals("shop://4711", injector.getInstance(LinkProducer.class).produceLink(product));
    }
}
