package com.cyrinor.sellside.storefront.base.internal.linkrenderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectEngine;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;

import java.net.URI;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StorefrontLinkRendererProductImplTest
{
    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        // The test installs an app context on the thread; it is removed here with the registry.
        AppContextUtil.setCurrentAppContext(null);
    }

    /**
     * Mocking the generic repository factory needs an unchecked conversion.
     */
    @SuppressWarnings("unchecked")
    @Test
    void productLinkShowsTheProductOfTheNamedRepository() throws Exception
    {
        Domain master = mock(Domain.class);
        // Repositories are looked up by this UUID, not by the domain name, so it ties the domain
        // to the repository stub.
        when(master.getUUID()).thenReturn("master-uuid");
        DomainMgr domainMgr = mock(DomainMgr.class);
        when(domainMgr.getDomainByName("inSPIRED-Master")).thenReturn(master);
        NamingMgr.register(DomainMgr.class, domainMgr);
        ProductBO camera = mock(ProductBO.class);
        ProductBORepository products = mock(ProductBORepository.class);
        when(products.getProductBOBySKU("4711")).thenReturn(camera);
        RepositoryBO repository = mock(RepositoryBO.class);
        when(repository.getExtension(ProductBORepository.class)).thenReturn(products);
        RepositoryBORepository repositories = mock(RepositoryBORepository.class);
        when(repositories.getRepositoryBOByID("master-uuid")).thenReturn(repository);
        BusinessObjectContext context = mock(BusinessObjectContext.class);
        BusinessObjectRepositoryFactory<RepositoryBORepository> factory = mock(BusinessObjectRepositoryFactory.class);
        // The stub matches only the very context that the app context hands out under BOContext.
        when(factory.createRepository(context)).thenReturn(repositories);
        BusinessObjectEngine engine = mock(BusinessObjectEngine.class);
        when(engine.getRepositoryFactory(RepositoryBORepository.class)).thenReturn(factory);
        when(context.getEngine()).thenReturn(engine);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("BOContext")).thenReturn(context);
        AppContextUtil.setCurrentAppContext(appContext);
        // Taken from the object graph after the domain manager is registered, so it gets the mock.
        StorefrontLinkRendererProductImpl renderer = NamingMgr.getObjectGraph().getInstance(StorefrontLinkRendererProductImpl.class);
        renderer.setAction("ViewProduct-Start");
        PipelineDictionary dictionary = new PipelineDictionaryImpl();
        Request request = mock(Request.class);
        when(request.getPipelineDictionary()).thenReturn(dictionary);
        URLComposer composer = mock(URLComposer.class);
        when(composer.createURL(any(Boolean.class), any(), any(), any(), any(), any())).thenReturn("https://shop/4711");

        // The user-info part is the SKU and the host is the domain name.
        assertEquals("https://shop/4711", renderer.onLink(new URI("product://4711@inSPIRED-Master"), composer, "https", request));
        assertSame(camera, dictionary.get("ProductBO"));
        // Only the SKU goes into the URL; the domain does not.
        assertEquals("ViewProduct-Start?SKU=4711", StorefrontLinkRendererCategoryImplTest.composed(composer, "https"));

        // A SKU the product repository does not know, a domain the domain manager does not know,
        // and a link with no @ part. These run after composed, which expects exactly one composer
        // call.
        assertNull(renderer.onLink(new URI("product://4712@inSPIRED-Master"), composer, "https", request));
        assertNull(renderer.onLink(new URI("product://4711@inSPIRED-Unknown"), composer, "https", request));
        assertNull(renderer.onLink(new URI("product://4711"), composer, "https", request));
    }
}
