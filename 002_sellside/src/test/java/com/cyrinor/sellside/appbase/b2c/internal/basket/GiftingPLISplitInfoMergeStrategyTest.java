/*
 * Tests the gifting split strategy and the gifting merge strategy on lines from the shared helper.
 * The split step gives each unit info of a line the wrap product, message product and marker of
 * that line, under the keys GiftWrapProduct, GiftMessageProduct and GiftOptionMarked. A plain line
 * gets a FALSE marker and no products. The merge step joins the unmarked units of one line into a
 * single line with their summed quantity, and gives a marked unit a line cloned by the basket,
 * with the wrap rebuilt from its info.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemSplitInfo;
import com.cyrinor.component.basket.orm.internal.PLISplitInfoMapImpl;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.sellside.appbase.b2c.capi.basket.BasketProductLineItemBOGiftingExtension;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Splitting a line per unit, keeping its gift options, and merging the split lines again by their gift marker.
 */
class GiftingPLISplitInfoMergeStrategyTest
{
    private final BasketLines lines = new BasketLines();

    /**
     * Wrap and card products shared by the tests; only their product refs are stubbed.
     */
    private final ProductBO wrap = product("WRAP");

    private final ProductBO card = product("CARD");

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private static ProductBO product(String sku)
    {
        ProductBO product = mock(ProductBO.class);
        when(product.getProductRef()).thenReturn(new ProductRef(sku, "Shoes"));
        return product;
    }

    /**
     * The line answers its own gifting extension, so the helper's lines must come with one
     * attached.
     */
    private static BasketProductLineItemBOGiftingExtension gifting(BasketProductLineItemBO line)
    {
        return line.getExtension(BasketProductLineItemBOGiftingExtension.class);
    }

    @Test
    void splitUnitsCarryTheWrapAndMessageProductsAndTheMarkerOfTheirLine()
    {
        // The helper is given both products before the wrapped line creates its dependent lines
        // from them.
        lines.products(wrap, card);
        // Quantity 2 yields two unit infos for this line; the plain line's quantity 1 yields one.
        BasketProductLineItemBO wrapped = lines.line(lines.linePO("L-1", 2));
        gifting(wrapped).createBasketGiftWrapLineItemBO(wrap);
        gifting(wrapped).createBasketGiftMessageLineItemBO(card);
        gifting(wrapped).setGiftOptionMarker(true);
        BasketProductLineItemBO plain = lines.line(lines.linePO("L-2", 1));

        // Infos of the wrapped line come first in the list and the plain line's info is last,
        // which the index checks below rely on.
        List<BasketProductLineItemSplitInfo> infos = new ArrayList<>(new GiftingPLISplitInfoSplitStrategy().split(wrapped));
        infos.addAll(new GiftingPLISplitInfoSplitStrategy().split(plain));

        // 2 units + 1 unit gives 3 infos.
        assertEquals(3, infos.size());
        for (BasketProductLineItemSplitInfo info : infos.subList(0, 2))
        {
            assertSame(wrap, info.get("GiftWrapProduct"));
            assertSame(card, info.get("GiftMessageProduct"));
            assertEquals(Boolean.TRUE, info.get("GiftOptionMarked"));
        }
        // The plain line's info holds no wrap product, and its marker is an explicit FALSE rather
        // than null.
        assertNull(infos.get(2).get("GiftWrapProduct"));
        assertNull(infos.get(2).get("GiftMessageMessage"));
        assertEquals(Boolean.FALSE, infos.get(2).get("GiftOptionMarked"));
    }

    @Test
    void unmarkedUnitsAreMergedAndAMarkedUnitGetsItsOwnWrappedLine()
    {
        // Three units of a marked line; the clones below are marked too, as a clone would be.
        BasketProductLineItemBO line = lines.line(lines.linePO("L-1", 3));
        gifting(line).setGiftOptionMarker(true);
        // the basket clones a line with its custom attributes
        BasketProductLineItemBO clone = lines.line(lines.linePO("L-1-clone", 1));
        gifting(clone).setGiftOptionMarker(true);
        BasketProductLineItemBO secondClone = lines.line(lines.linePO("L-1-clone2", 1));
        gifting(secondClone).setGiftOptionMarker(true);
        when(lines.basket.getProductLineItemBOs()).thenReturn((Collection)Arrays.asList(line));
        // The first clone call returns clone and the second returns secondClone; Mockito keeps
        // returning secondClone for any later call.
        when(lines.basket.cloneProductLineItemBO(line)).thenReturn(clone, secondClone);
        PLISplitInfoMapImpl split = new PLISplitInfoMapImpl();
        // Units 1 and 3 are unmarked and have no wrap, and unit 2 is marked and carries the wrap
        // product.
        split.put(line, Arrays.asList(info(line, 1, false, null), info(line, 2, true, wrap), info(line, 3, false, null)));

        Map<BasketProductLineItemSplitInfo, BasketProductLineItemBO> merged = new GiftingPLISplitInfoMergeStrategy().merge(split);

        // Only two entries: the unit-1 info stands for the merged unmarked units 1 and 3, and the
        // marked unit 2 has its own entry.
        assertEquals(2, merged.size());
        BasketProductLineItemSplitInfo unmarked = split.get(line).iterator().next();
        // The first info now holds the merged quantity, 1 + 1 = 2 pieces.
        assertEquals(new Quantity(new BigDecimal(2), "pcs"), unmarked.getQuantity());
        // The merged line's marker is false, although the original line was marked, so the marker
        // follows the infos rather than the line.
        assertFalse(gifting(merged.get(unmarked)).isGiftOptionMarked());
        // The only other entry is the marked unit's line.
        BasketProductLineItemBO wrappedLine = merged.entrySet().stream().filter(e -> e.getKey() != unmarked).findFirst().get()
                        .getValue();
        assertTrue(gifting(wrappedLine).isGiftOptionMarked());
        // The wrap is rebuilt from the info's GiftWrapProduct; no message product was set, so none
        // is created.
        assertTrue(gifting(wrappedLine).hasGiftWrap());
        assertFalse(gifting(wrappedLine).hasGiftMessage());
    }

    /**
     * Builds a one-piece info for the given line and unit number, with the marker and wrap product
     * under the keys the merge reads.
     */
    private static BasketProductLineItemSplitInfo info(BasketProductLineItemBO line, int count, boolean marked, ProductBO wrap)
    {
        BasketProductLineItemSplitInfo info = new BasketProductLineItemSplitInfoImpl(line, Integer.toString(count));
        info.setQuantity(Quantity.getOneQuantity("pcs"));
        info.set("GiftOptionMarked", marked);
        info.set("GiftWrapProduct", wrap);
        return info;
    }
}
