/*
 * Shared Mockito fixture for basket line tests. Creating it registers an order-process manager
 * mock under "BasketMgr". That manager creates service lines and dependent product lines and
 * removes service lines. Removal goes through the service line's remove, which records it in the
 * shared removed list. Each persistent line's iterator over its service lines then drops the lines
 * in that list. products installs a repository chain on the context's TestEngine. line wraps a
 * persistent line in a basket line mock whose gifting and warranty extensions come from real
 * factories. Because of the constructor's NamingMgr registration, tests using this fixture need to
 * clear NamingMgr afterwards.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.internal.orderprocess.ServiceLineItemPO;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.capi.extension.BasketBOCalculationResultViewExtension;
import com.cyrinor.component.basket.capi.extension.BasketProductLineItemBOShippingMethodExtension;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.sellside.appbase.b2c.internal.TestEngine;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketProductLineItemBOGiftingExtension;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketProductLineItemBOWarrantyExtension;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Basket lines for the tests: the persistent lines keep their attributes and dependent service lines as the host's
 * ORM does, the order-process manager "BasketMgr" creates and removes service lines, and the lines' gifting and
 * warranty extensions are the project's.
 */
final class BasketLines
{
    final OrderProcessMgr basketMgr = mock(OrderProcessMgr.class);

    final LineItemCtnr basketPO = mock(LineItemCtnr.class);

    /**
     * The calculation view mock also implements BasketBOCalculationResultViewExtension, so the
     * basket can return it as that extension.
     */
    final LineItemCtnrCalculationResultView calculation = mock(LineItemCtnrCalculationResultView.class,
                    withSettings().extraInterfaces(BasketBOCalculationResultViewExtension.class));

    final BasketBO basket = mock(BasketBO.class);

    final BusinessObjectContext context = mock(BusinessObjectContext.class);

    final ShippingMethod shippingMethod = mock(ShippingMethod.class);

    /**
     * Every removed service line across all persistent lines; iterators filter against it.
     */
    final List<ServiceLineItem> removed = new ArrayList<>();

    /**
     * Counts dependent product lines created so far, giving UUIDs D-1, D-2 and so on.
     */
    private int created;

    BasketLines()
    {
        NamingMgr.register("BasketMgr", basketMgr);
        when(basket.getID()).thenReturn("B-1");
        when(basket.getDefaultCurrency()).thenReturn("EUR");
        when(basket.getContext()).thenReturn(context);
        when(basket.getExtension(BasketBOCalculationResultViewExtension.class)).thenReturn((BasketBOCalculationResultViewExtension)calculation);
        // Only service lines requested for basketPO are stubbed, and each is named by the second
        // argument.
        when(basketMgr.createServiceLineItem(eq(basketPO), anyString()))
                        .thenAnswer(call -> serviceLine(call.getArgument(1)));
        when(basketMgr.createDependentProductLineItem(any(), any(), eq(basketPO), any())).thenAnswer(call -> {
            // The first dependent line is "D-1" with quantity 1, and it offers the product
            // reference passed as the first argument.
            ProductLineItem dependent = linePO("D-" + (++created), 1);
            ProductRef ref = call.getArgument(0);
            when(dependent.getOfferProductRef()).thenReturn(ref);
            return dependent;
        });
        doAnswer(call -> {
            // The argument must be a ServiceLineItemPO, since removal is delegated to its remove
            // method.
            ServiceLineItemPO sli = call.getArgument(0);
            sli.remove();
            return null;
        }).when(basketMgr).removeServiceLineItem(any());
    }

    /**
     * The products the repositories of the context find by their product reference.
     */
    @SuppressWarnings("unchecked")
    void products(ProductBO... products)
    {
        // Each product is found by its own reference through both the BO and the plain lookup.
        ProductBORepository productRepository = mock(ProductBORepository.class);
        for (ProductBO product : products)
        {
            ProductRef ref = product.getProductRef();
            when(productRepository.getProductBOByProductRef(ref)).thenReturn(product);
            when(productRepository.getProductByProductRef(ref)).thenReturn(product);
        }
        RepositoryBO repository = mock(RepositoryBO.class);
        when(repository.getExtension(ProductBORepository.class)).thenReturn(productRepository);
        RepositoryBORepository repositories = mock(RepositoryBORepository.class);
        // Any repository ID yields the same repository, so lines do not need to name a particular
        // one.
        when(repositories.getRepositoryBOByID(any())).thenReturn(repository);
        when(repositories.getRepositoryByID(any())).thenReturn(repository);
        BusinessObjectRepositoryFactory<RepositoryBORepository> factory = mock(BusinessObjectRepositoryFactory.class);
        when(factory.getRepositoryType()).thenReturn(RepositoryBORepository.class);
        // Repositories are created only for this fixture's context.
        when(factory.createRepository(context)).thenReturn(repositories);
        TestEngine engine = new TestEngine();
        engine.addRepositoryFactory(factory);
        // A fresh engine on each call, so the last call to products decides which products can be
        // found.
        when(context.getEngine()).thenReturn(engine);
    }

    /**
     * A persistent line with custom attributes and dependent service lines.
     */
    ProductLineItem linePO(String uuid, int quantity)
    {
        // Per-line attribute store; putBoolean is the only stubbed writer, while containsAttribute
        // and getAttribute read any key.
        Map<String, Object> attributes = new HashMap<>();
        List<ServiceLineItem> serviceLines = new ArrayList<>();
        ProductLineItem line = mock(ProductLineItem.class);
        when(line.getUUID()).thenReturn(uuid);
        when(line.getLineItemCtnr()).thenReturn(basketPO);
        // The quantity's unit is "pcs" and its amount is the given integer.
        when(line.getQuantity()).thenReturn(new com.cyrinor.beehive.foundation.quantity.Quantity(new BigDecimal(quantity), "pcs"));
        when(line.containsAttribute(anyString())).thenAnswer(call -> attributes.containsKey(call.getArgument(0)));
        when(line.getAttribute(anyString())).thenAnswer(call -> attributes.get(call.getArgument(0)));
        doAnswer(call -> attributes.put(call.getArgument(0), call.getArgument(1))).when(line).putBoolean(anyString(), anyBoolean());
        // Service lines added to this line collect here, in order.
        doAnswer(call -> serviceLines.add(call.getArgument(0))).when(line).addToDependentServiceLineItems(any());
        // a removed service line is gone from its parent line
        when(line.createDependentServiceLineItemsIterator()).thenAnswer(call -> {
            // Service lines removed through the manager are dropped when iteration starts. A copy
            // is returned, so removals made while iterating do not disturb the iterator.
            serviceLines.removeAll(removed);
            return new ArrayList<>(serviceLines).iterator();
        });
        return line;
    }

    /**
     * A service line that leaves its parent line when removed.
     */
    private ServiceLineItemPO serviceLine(String name)
    {
        List<ProductLineItem> dependents = new ArrayList<>();
        ServiceLineItemPO sli = mock(ServiceLineItemPO.class);
        when(sli.getName()).thenReturn(name);
        // Product lines depending on this service line; the count and iterator read this list, the
        // iterator through a copy.
        doAnswer(call -> dependents.add(call.getArgument(0))).when(sli).addToDependentProductLineItems(any());
        when(sli.createDependentProductLineItemsIterator()).thenAnswer(call -> new ArrayList<>(dependents).iterator());
        when(sli.getDependentProductLineItemsCount()).thenAnswer(call -> dependents.size());
        // Removing only records the service line; its dependents stay, and parent lines drop it at
        // their next iteration.
        doAnswer(call -> {
            removed.add(sli);
            return null;
        }).when(sli).remove();
        return sli;
    }

    /**
     * A basket line of the persistent line, whose gifting and warranty extensions are the project's.
     */
    @SuppressWarnings("unchecked")
    BasketProductLineItemBO line(ProductLineItem linePO)
    {
        PersistentObjectBOExtension<ProductLineItem> poExtension = mock(PersistentObjectBOExtension.class);
        when(poExtension.getPersistentObject()).thenReturn(linePO);
        BasketProductLineItemBOShippingMethodExtension method = mock(BasketProductLineItemBOShippingMethodExtension.class);
        // All lines share one shipping method mock.
        when(method.getShippingMethod()).thenReturn(shippingMethod);
        String id = linePO.getUUID();
        BasketProductLineItemBO line = mock(BasketProductLineItemBO.class);
        when(line.getID()).thenReturn(id);
        when(line.getBasketBO()).thenReturn(basket);
        when(line.getContext()).thenReturn(context);
        // Read on each call, so a changed stub on the persistent line shows here.
        when(line.getQuantity()).thenAnswer(call -> linePO.getQuantity());
        when(line.getExtension(PersistentObjectBOExtension.class)).thenReturn(poExtension);
        when(line.getExtension(BasketProductLineItemBOShippingMethodExtension.class)).thenReturn(method);
        BasketProductLineItemBOGiftingExtensionFactory gifting = new BasketProductLineItemBOGiftingExtensionFactory();
        // Each call builds a new extension, so anything it keeps between calls has to live on the
        // persistent line.
        when(line.getExtension(BasketProductLineItemBOGiftingExtension.class)).thenAnswer(call -> gifting.createExtension(line));
        BasketProductLineItemBOWarrantyExtensionFactory warranty = new BasketProductLineItemBOWarrantyExtensionFactory();
        when(line.getExtension(BasketProductLineItemBOWarrantyExtension.class)).thenAnswer(call -> warranty.createExtension(line));
        return line;
    }
}
