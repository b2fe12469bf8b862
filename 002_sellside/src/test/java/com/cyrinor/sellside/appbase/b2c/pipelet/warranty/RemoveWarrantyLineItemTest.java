/*
 * Tests the pipelet that removes the warranty from a basket product line item through its
 * BasketProductLineItemBOWarrantyExtension. Each run must call removeWarranty on that line item's
 * extension and return PIPELET_NEXT. A dictionary without a line item must make execute throw
 * PipeletExecutionException.
 */
package com.cyrinor.sellside.appbase.b2c.pipelet.warranty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.warranty.capi.BasketProductLineItemBOWarrantyExtension;

import org.junit.jupiter.api.Test;

class RemoveWarrantyLineItemTest
{
    @Test
    void warrantiesOfTheLineItemsAreRemoved() throws Exception
    {
        // Runs two rounds, each with new mocks and a new pipelet. Each round checks its own
        // extension, so the removal must happen for every line item passed, not only the first.
        for (int i = 0; i < 2; i++)
        {
            BasketProductLineItemBOWarrantyExtension extension = mock(BasketProductLineItemBOWarrantyExtension.class);
            BasketProductLineItemBO lineItem = mock(BasketProductLineItemBO.class);
            when(lineItem.getExtension(BasketProductLineItemBOWarrantyExtension.class)).thenReturn(extension);
            PipelineDictionary dict = new PipelineDictionaryImpl();
            dict.put(RemoveWarrantyLineItem.DN_PRODUCT_LINE_ITEM, lineItem);

            assertEquals(RemoveWarrantyLineItem.PIPELET_NEXT, new RemoveWarrantyLineItem().execute(dict));

            // Plain verify means removeWarranty was called exactly once for this line item.
            verify(extension).removeWarranty();
        }
    }

    @Test
    void missingLineItemFails()
    {
        // An empty dictionary has no DN_PRODUCT_LINE_ITEM entry at all.
        assertThrows(PipeletExecutionException.class, () -> new RemoveWarrantyLineItem().execute(new PipelineDictionaryImpl()));
    }
}
