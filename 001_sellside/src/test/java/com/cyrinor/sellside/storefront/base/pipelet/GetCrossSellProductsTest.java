/*
 * Tests the cross-sell pipelet, which gathers the ES_CrossSelling links of the products in a
 * basket, keeps the priced ones that are not already in the basket, and fills up to a maximum from
 * alternative products. Helpers build products with a price or Money.NOT_AVAILABLE and outgoing
 * links, a basket whose line items point at those products, and a runner that passes basket,
 * maximum and alternatives and reads ProductBOs back.
 */
package com.cyrinor.sellside.storefront.base.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.product.capi.ProductBO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class GetCrossSellProductsTest
{
    /**
     * Each product sits in the same repository; a priced one costs 10 USD, and the given products
     * become its sorted ES_CrossSelling links, in the order passed.
     */
    private static ProductBO product(String sku, boolean priced, ProductBO... crossSells)
    {
        ProductBO product = mock(ProductBO.class);
        when(product.getProductRef()).thenReturn(new ProductRef(sku, "inSPIRED"));
        when(product.getPrice()).thenReturn(priced ? new Money("USD", BigDecimal.TEN) : Money.NOT_AVAILABLE);
        doReturn(Arrays.asList(crossSells)).when(product).getSortedOutgoingProductBOLinks("ES_CrossSelling");
        return product;
    }

    private static BasketBO basket(ProductBO... products)
    {
        List<BasketProductLineItemBO> items = new ArrayList<>();
        for (ProductBO product : products)
        {
            // Each line item gets its own new ProductRef with the product's SKU and repository,
            // not the product's own ref instance.
            ProductRef ref = new ProductRef(product.getProductRef().getProductSKU(), "inSPIRED");
            BasketProductLineItemBO item = mock(BasketProductLineItemBO.class);
            when(item.getProductBO()).thenReturn(product);
            when(item.getProductRef()).thenReturn(ref);
            items.add(item);
        }
        BasketBO basket = mock(BasketBO.class);
        doReturn(items).when(basket).getProductLineItemBOs();
        return basket;
    }

    /**
     * Passes the basket, the maximum and the alternatives under their dictionary keys, runs the
     * pipelet and returns whatever it put under ProductBOs.
     */
    private static Collection<ProductBO> crossSells(BasketBO basket, int max, Collection<ProductBO> alternatives)
                    throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("BasketBO", basket);
        dict.put("MaxNumberCrossSellProducts", max);
        dict.put("AlternativeCrossSellProducts", alternatives);
        new GetCrossSellProducts().execute(dict);
        return dict.get("ProductBOs");
    }

    @Test
    void pricedCrossSellsOfTheBasketItemsThatAreNotInTheBasketAreOffered() throws Exception
    {
        // Camera links bag, lens and unpriced, and tripod links camera.
        ProductBO bag = product("bag", true);
        ProductBO unpriced = product("unpriced", false);
        ProductBO lens = product("lens", true);
        ProductBO camera = product("camera", true, bag, lens, unpriced);
        ProductBO tripod = product("tripod", true, camera);

        // Unpriced drops out for lacking a price and camera because it is in the basket, which
        // leaves bag and lens under the maximum of 5; sets are compared, so order is not checked.
        assertEquals(new HashSet<>(Arrays.asList(bag, lens)), new HashSet<>(crossSells(basket(camera, tripod), 5, null)));
    }

    @Test
    void missingCrossSellsAreFilledUpWithAlternativesToTheMaximum() throws Exception
    {
        ProductBO bag = product("bag", true);
        ProductBO camera = product("camera", true, bag);
        ProductBO strap = product("strap", true);
        ProductBO card = product("card", true);
        ProductBO battery = product("battery", true);

        // Camera yields only bag, so 2 of the 3 places come from the alternatives: camera is
        // skipped as a basket item and unpriced for its price, then strap and card fill the
        // maximum and battery is left out.
        Collection<ProductBO> offered = crossSells(basket(camera), 3,
                        Arrays.asList(camera, product("unpriced", false), strap, card, battery));

        assertEquals(new HashSet<>(Arrays.asList(bag, strap, card)), new HashSet<>(offered));
    }

    @Test
    void missingBasketFails()
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("MaxNumberCrossSellProducts", 3);

        // Without a BasketBO entry the pipelet is expected to throw NoSuchElementException rather
        // than PipeletExecutionException.
        assertThrows(NoSuchElementException.class, () -> new GetCrossSellProducts().execute(dict));
    }
}
