/*
 * Tests the warranty extensions of a basket line and of the basket against a mocked host.
 * setUpHost wires the chain a warranty line uses to find its warranty. The chain goes from the
 * warranty's product ref through ProductMgr to a product, then from the product's domain ID to a
 * repository BO, its WarrantyBORepository and finally the WarrantyBO by SKU. The repository
 * factory is reached through a TestEngine returned by the helper's context. One test adds and
 * removes a warranty; the other covers eligibility and when the basket reports a warranty total.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.component.warranty.capi.BasketWarrantyLineItemBO;
import com.cyrinor.component.warranty.capi.product.ProductBOWarrantyExtension;
import com.cyrinor.component.warranty.capi.WarrantyBO;
import com.cyrinor.component.warranty.capi.WarrantyBORepository;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketProductLineItemBOWarrantyExtension;
import com.cyrinor.sellside.appbase.b2c.internal.TestEngine;

import java.math.BigDecimal;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BasketProductLineItemBOWarrantyExtensionFactoryTest
{
    private final BasketLines lines = new BasketLines();

    /**
     * The single warranty that every lookup in the host chain ends at.
     */
    private final WarrantyBO twoYears = mock(WarrantyBO.class);

    @BeforeEach
    @SuppressWarnings("unchecked")
    void setUpHost()
    {
        // the warranty of a warranty line is found by its product in the product's repository
        ProductRef ref = new ProductRef("WARRANTY-2Y", "Warranties");
        // The ref stubbed here is also the key ProductMgr answers for, so the same instance must
        // be used in both stubs.
        when(twoYears.getProductRef()).thenReturn(ref);
        // This display name is what the added warranty line reports as its name.
        when(twoYears.getDisplayName()).thenReturn("Two years");
        Product product = mock(Product.class);
        // The domain ID is the key the repository lookup below answers for, and the SKU must match
        // the getWarrantyBOBySKU stub; a mismatch makes the chain end in null.
        when(product.getDomainID()).thenReturn("warranties-uuid");
        when(product.getSKU()).thenReturn("WARRANTY-2Y");
        ProductMgr productMgr = mock(ProductMgr.class);
        when(productMgr.getProductByProductRef(ref)).thenReturn(product);
        // Registered under both the class and the name "ProductMgr", so a lookup by either key
        // finds the same mock.
        NamingMgr.register(ProductMgr.class, productMgr);
        NamingMgr.register("ProductMgr", productMgr);
        WarrantyBORepository warranties = mock(WarrantyBORepository.class);
        when(warranties.getWarrantyBOBySKU("WARRANTY-2Y")).thenReturn(twoYears);
        RepositoryBO repository = mock(RepositoryBO.class);
        when(repository.getExtension(WarrantyBORepository.class)).thenReturn(warranties);
        RepositoryBORepository repositories = mock(RepositoryBORepository.class);
        when(repositories.getRepositoryBOByID("warranties-uuid")).thenReturn(repository);
        // The raw mock of a generic factory needs the unchecked cast that the method's
        // SuppressWarnings covers.
        BusinessObjectRepositoryFactory<RepositoryBORepository> factory = mock(BusinessObjectRepositoryFactory.class);
        when(factory.getRepositoryType()).thenReturn(RepositoryBORepository.class);
        // createRepository answers only for the helper's context, so the engine has to be reached
        // through that same context, as stubbed last.
        when(factory.createRepository(lines.context)).thenReturn(repositories);
        TestEngine engine = new TestEngine();
        engine.addRepositoryFactory(factory);
        when(lines.context.getEngine()).thenReturn(engine);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    @Test
    void warrantyIsADependentLineOfAWarrantyServiceLineShippedWithItsLineAndCanBeRemoved()
    {
        ProductLineItem linePO = lines.linePO("L-1", 1);
        BasketProductLineItemBO line = lines.line(linePO);
        AddressBO home = mock(AddressBO.class);
        when(home.getURN()).thenReturn("urn:address:home");
        when(line.getShipToAddressBO()).thenReturn(home);
        // An unstubbed Mockito mock returns null here; the line is given a real invalidation
        // handler instead.
        when(line.getInvalidationHandler()).thenReturn(new BusinessObjectInvalidationHandler());
        BasketProductLineItemBOWarrantyExtension warranty = (BasketProductLineItemBOWarrantyExtension)new BasketProductLineItemBOWarrantyExtensionFactory()
                        .createExtension(line);
        // Before any add, the extension reports no warranty and a null warranty line.
        assertFalse(warranty.hasWarranty());
        assertNull(warranty.getBasketWarrantyLineItem());

        // addWarranty returns the new warranty line, which resolves its warranty back through the
        // host chain set up above.
        BasketWarrantyLineItemBO added = warranty.addWarranty(twoYears);

        assertSame(twoYears, added.getWarranty());
        assertEquals("Two years", added.getName());
        assertTrue(warranty.hasWarranty());
        assertSame(twoYears, warranty.getBasketWarrantyLineItem().getWarranty());
        // The warranty is created as a dependent line of quantity one, under both the basket's
        // persistent object and the parent line's persistent object.
        verify(lines.basketMgr).createDependentProductLineItem(twoYears.getProductRef(), BigDecimal.ONE, lines.basketPO, linePO);

        // After removal, hasWarranty is false again on the same extension.
        warranty.removeWarranty();
        assertFalse(warranty.hasWarranty());
    }

    @Test
    void onlyLinesOfEligibleProductsThatAreNoGiftsGetAWarrantyAndTheBasketTotalCountsWhenPositive()
    {
        ProductBOWarrantyExtension eligibility = mock(ProductBOWarrantyExtension.class);
        // Eligibility comes from the product's ProductBOWarrantyExtension, stubbed here to allow a
        // warranty.
        when(eligibility.isWarrantyEligible()).thenReturn(true);
        ProductBO tv = mock(ProductBO.class);
        when(tv.getExtension(ProductBOWarrantyExtension.class)).thenReturn(eligibility);
        BasketProductLineItemBO line = lines.line(lines.linePO("L-1", 1));
        when(line.getProductBO()).thenReturn(tv);
        BasketProductLineItemBOWarrantyExtensionImpl warranty = (BasketProductLineItemBOWarrantyExtensionImpl)new BasketProductLineItemBOWarrantyExtensionFactory()
                        .createExtension(line);

        // An eligible product makes the line eligible; a hidden gift line is not, even with the
        // same product.
        assertTrue(warranty.isWarrantyEligible());
        when(line.isHiddenGift()).thenReturn(true);
        assertFalse(warranty.isWarrantyEligible());
        // A line without a product answers false rather than failing.
        when(line.getProductBO()).thenReturn(null);
        assertFalse(warranty.isWarrantyEligible());

        // The basket extension reads getWarrantyTotal from the helper's calculation mock, so each
        // restub below changes its answer.
        BasketBOWarrantyExtensionImpl total = (BasketBOWarrantyExtensionImpl)new BasketBOWarrantyExtensionFactory().createExtension(lines.basket);
        // 19.99 is positive, so a total is reported; zero money and NOT_AVAILABLE both report
        // none.
        when(lines.calculation.getWarrantyTotal()).thenReturn(new Money("EUR", new BigDecimal("19.99")));
        assertTrue(total.hasWarrantyTotal());
        when(lines.calculation.getWarrantyTotal()).thenReturn(Money.getZeroMoney("EUR"));
        assertFalse(total.hasWarrantyTotal());
        when(lines.calculation.getWarrantyTotal()).thenReturn(Money.NOT_AVAILABLE);
        assertFalse(total.hasWarrantyTotal());
    }
}
