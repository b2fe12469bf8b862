/*
 * Checks that the B2B basket mapper module contributes the expected mappers. The basket set is
 * expected to hold a cost center mapper and a message-to-merchant mapper; the line item set is
 * expected to hold a quote mapper. Two overloaded map helpers run every applicable mapper over a
 * new resource object, the way a caller of these extensions would. Each mapper is fed a business
 * object that has the data, one whose extension returns nothing, and one with no extension at all,
 * and the mapped field must be null in the last two cases.
 */
package com.cyrinor.sellside.rest.b2b.basket.v1.internal.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.component.b2b.capi.basket.BasketBOAdditionalInformationExtension;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.costcenter.capi.CostCenterBO;
import com.cyrinor.component.costcenter.capi.basket.BasketBOCostCenterExtension;
import com.cyrinor.component.quote.capi.QuoteBO;
import com.cyrinor.component.quote.capi.extension.BasketProductLineItemBOQuoteExtension;
import com.cyrinor.sellside.rest.b2b.basket.v1.internal.mapper.basket.BasketROCostCenterMapper;
import com.cyrinor.sellside.rest.b2b.basket.v1.internal.mapper.basket.BasketROMessageToMerchantMapper;
import com.cyrinor.sellside.rest.b2b.basket.v1.internal.mapper.lineitem.LineItemROQuoteMapper;
import com.cyrinor.sellside.rest.basket.v1.capi.resourceobject.basket.BasketRO;
import com.cyrinor.sellside.rest.basket.v1.capi.resourceobject.lineitem.LineItemRO;
import com.cyrinor.sellside.rest.common.v1.capi.mapper.ObjectMapperExtension;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class AppSfRestB2bBasketMapperModuleTest
{
    /**
     * The mapper module needs no other modules or bindings to build both sets.
     */
    private final Injector injector = Guice.createInjector(new AppSfRestB2bBasketMapperModule());

    /**
     * Anonymous Key subclasses keep the generic arguments, so each Set is looked up with its own
     * type.
     */
    private final Set<ObjectMapperExtension<BasketBO, BasketRO>> basketMappers = injector
                    .getInstance(new Key<Set<ObjectMapperExtension<BasketBO, BasketRO>>>() {});

    private final Set<ObjectMapperExtension<BasketProductLineItemBO, LineItemRO>> lineItemMappers = injector
                    .getInstance(new Key<Set<ObjectMapperExtension<BasketProductLineItemBO, LineItemRO>>>() {});

    private BasketRO map(BasketBO basket)
    {
        BasketRO basketRO = new BasketRO();
        // Each applicable mapper writes into the same new BasketRO through its setters. Mapper
        // order does not matter because each sets a different field.
        basketMappers.stream().filter(m -> m.isApplicable(basket, basketRO)).forEach(m -> m.resolve(basket, basketRO));
        return basketRO;
    }

    private LineItemRO map(BasketProductLineItemBO lineItem)
    {
        LineItemRO lineItemRO = new LineItemRO();
        // The same filter-then-resolve pattern applies to line items, with a new LineItemRO per
        // call.
        lineItemMappers.stream().filter(m -> m.isApplicable(lineItem, lineItemRO)).forEach(m -> m.resolve(lineItem, lineItemRO));
        return lineItemRO;
    }

    @Test
    void addsCostCenterAndMessageToMerchantToBaskets()
    {
        // Compared as sets of classes, because a Guice multibound set does not promise any order.
        assertEquals(Set.of(BasketROCostCenterMapper.class, BasketROMessageToMerchantMapper.class),
                        Set.of(basketMappers.stream().map(Object::getClass).toArray()));
        BasketBO b2bBasket = mock(BasketBO.class);
        BasketBOCostCenterExtension costCenterExtension = mock(BasketBOCostCenterExtension.class);
        CostCenterBO costCenter = mock(CostCenterBO.class);
        // The cost center is exposed by its ID, so getCostCenter() should return "CC-100".
        when(costCenter.getID()).thenReturn("CC-100");
        when(costCenterExtension.getCostCenterBO()).thenReturn(costCenter);
        BasketBOAdditionalInformationExtension information = mock(BasketBOAdditionalInformationExtension.class);
        when(information.getMessageToMerchant()).thenReturn("Please deliver to gate 2.");
        when(b2bBasket.getExtension(BasketBOCostCenterExtension.class)).thenReturn(costCenterExtension);
        when(b2bBasket.getExtension(BasketBOAdditionalInformationExtension.class)).thenReturn(information);
        // The cost center extension exists, but getCostCenterBO() returns the Mockito default
        // null. The additional-information extension is absent, since unstubbed getExtension
        // returns null.
        BasketBO unassignedBasket = mock(BasketBO.class);
        when(unassignedBasket.getExtension(BasketBOCostCenterExtension.class)).thenReturn(mock(BasketBOCostCenterExtension.class));

        BasketRO b2b = map(b2bBasket);
        assertEquals("CC-100", b2b.getCostCenter());
        assertEquals("Please deliver to gate 2.", b2b.getMessageToMerchant());
        // Covers two cases: an extension with no cost center, and a basket with no extensions at
        // all. Neither may throw, and both must leave both fields null.
        for (BasketBO basket : List.of(unassignedBasket, mock(BasketBO.class)))
        {
            BasketRO plain = map(basket);
            assertNull(plain.getCostCenter());
            assertNull(plain.getMessageToMerchant());
        }
    }

    @Test
    void addsTheQuoteToLineItems()
    {
        // A List with exactly one element is enough here, since order cannot vary with one mapper.
        assertEquals(List.of(LineItemROQuoteMapper.class), lineItemMappers.stream().map(Object::getClass).toList());
        BasketProductLineItemBO quoted = mock(BasketProductLineItemBO.class);
        BasketProductLineItemBOQuoteExtension quoteExtension = mock(BasketProductLineItemBOQuoteExtension.class);
        QuoteBO quote = mock(QuoteBO.class);
        // The quote is exposed by its ID, so getQuote() should return "Q-7".
        when(quote.getID()).thenReturn("Q-7");
        when(quoteExtension.getQuoteBO()).thenReturn(quote);
        when(quoted.getExtension(BasketProductLineItemBOQuoteExtension.class)).thenReturn(quoteExtension);
        BasketProductLineItemBO unquoted = mock(BasketProductLineItemBO.class);
        // A quote extension whose getQuoteBO() returns the default null.
        when(unquoted.getExtension(BasketProductLineItemBOQuoteExtension.class))
                        .thenReturn(mock(BasketProductLineItemBOQuoteExtension.class));

        assertEquals("Q-7", map(quoted).getQuote());
        assertNull(map(unquoted).getQuote());
        // A line item with no quote extension at all must also map to a null quote rather than
        // fail.
        assertNull(map(mock(BasketProductLineItemBO.class)).getQuote());
    }
}
