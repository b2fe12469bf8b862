/*
 * Tests the shared merge step of AbstractPLISplitInfoMergeStrategy through a minimal subclass
 * whose shrink hook passes the split info map through unchanged and whose map hook records what
 * merge hands it. The main test builds a basket with three line items: one with a single info, one
 * with two infos, one with none. It then checks that each info ends up on a line item holding that
 * info's quantity, that the line item with two infos is replaced by one clone per info, and that
 * line items left without info are removed. A second test covers the empty map.
 */
package com.cyrinor.sellside.appbase.b2c.capi.basket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfo;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfoMap;
import com.cyrinor.component.basket.orm.internal.PLISplitInfoMapImpl;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AbstractPLISplitInfoMergeStrategyTest
{
    /** The hooks a concrete strategy supplies: nothing to shrink, and the stored result kept for the test. */
    private static class Strategy extends AbstractPLISplitInfoMergeStrategy
    {
        /**
         * The map merge passed to the map hook, kept so the tests can compare it with merge's
         * return value; it stays null until merge calls map.
         */
        private Map<BasketProductLineItemSplitInfo, BasketProductLineItemBO> mapped;

        @Override
        protected BasketProductLineItemSplitInfoMap shrink(BasketProductLineItemSplitInfoMap pliSplitInfoMap)
        {
            // Returning the map as given keeps exactly the infos the test put in, so the
            // expectations depend only on merge itself.
            return pliSplitInfoMap;
        }

        @Override
        protected void map(Map<BasketProductLineItemSplitInfo, BasketProductLineItemBO> storeResult)
        {
            mapped = storeResult;
        }
    }

    /**
     * Only getQuantity is stubbed, in pieces; the other methods of the mock return Mockito's
     * defaults.
     */
    private static BasketProductLineItemSplitInfo info(int quantity)
    {
        BasketProductLineItemSplitInfo info = mock(BasketProductLineItemSplitInfo.class);
        when(info.getQuantity()).thenReturn(new Quantity(BigDecimal.valueOf(quantity), "pcs"));
        return info;
    }

    @Test
    void linesTakeTheirInfosQuantityAreClonedPerInfoOrRemovedWithoutInfo()
    {
        BasketBO basket = mock(BasketBO.class);
        BasketProductLineItemBO single = mock(BasketProductLineItemBO.class);
        BasketProductLineItemBO split = mock(BasketProductLineItemBO.class);
        BasketProductLineItemBO dropped = mock(BasketProductLineItemBO.class);
        BasketProductLineItemBO clone1 = mock(BasketProductLineItemBO.class);
        BasketProductLineItemBO clone2 = mock(BasketProductLineItemBO.class);
        // Only single answers getBasketBO; split and dropped return null, as unstubbed Mockito
        // methods do.
        when(single.getBasketBO()).thenReturn(basket);
        // doReturn stubs without the compile-time check of the return type that thenReturn would
        // apply to this generic collection.
        doReturn(Arrays.asList(single, split, dropped)).when(basket).getProductLineItemBOs();
        // Consecutive calls return clone1 and then clone2, so the first info of split is expected
        // on clone1 and the second on clone2.
        when(basket.cloneProductLineItemBO(split)).thenReturn(clone1, clone2);
        BasketProductLineItemSplitInfo singleInfo = info(2);
        BasketProductLineItemSplitInfo splitInfo1 = info(1);
        BasketProductLineItemSplitInfo splitInfo2 = info(3);
        PLISplitInfoMapImpl infos = new PLISplitInfoMapImpl();
        // single gets one info of 2 pcs, split gets two infos of 1 and 3 pcs, and dropped gets
        // none.
        infos.put(single, Arrays.asList(singleInfo));
        infos.put(split, Arrays.asList(splitInfo1, splitInfo2));
        Strategy strategy = new Strategy();

        Map<BasketProductLineItemSplitInfo, BasketProductLineItemBO> result = strategy.merge(infos);

        Map<BasketProductLineItemSplitInfo, BasketProductLineItemBO> expected = new HashMap<>();
        expected.put(singleInfo, single);
        expected.put(splitInfo1, clone1);
        expected.put(splitInfo2, clone2);
        assertEquals(expected, result);
        // The map handed to the hook must equal the returned one.
        assertEquals(expected, strategy.mapped);
        // Each line item is given its info's quantity, with true as the second argument.
        verify(single).setQuantity(singleInfo.getQuantity(), true);
        verify(clone1).setQuantity(splitInfo1.getQuantity(), true);
        verify(clone2).setQuantity(splitInfo2.getQuantity(), true);
        // split is removed once its clones exist, and dropped is removed because it has no info,
        // while single stays.
        verify(basket).removeLineItem(split);
        verify(basket).removeLineItem(dropped);
        verify(basket, never()).removeLineItem(single);
    }

    @Test
    void emptyMapStoresNothing()
    {
        Strategy strategy = new Strategy();

        assertTrue(strategy.merge(new PLISplitInfoMapImpl()).isEmpty());
        // mapped is an empty map here, not null, so merge calls the hook even when there is
        // nothing to store.
        assertTrue(strategy.mapped.isEmpty());
    }
}
