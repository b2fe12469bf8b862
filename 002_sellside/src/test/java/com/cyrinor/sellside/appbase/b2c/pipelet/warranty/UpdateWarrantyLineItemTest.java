/*
 * Tests the pipelet that puts a warranty on a basket product line item through its warranty
 * extension. When getBasketWarrantyLineItem returns null, the pipelet calls addWarranty and
 * publishes the line item it reads afterwards. When a warranty line already exists, the pipelet
 * calls setWarranty on that line and publishes it, without calling addWarranty. A missing warranty
 * or a missing line item throws PipeletExecutionException.
 */
package com.cyrinor.sellside.appbase.b2c.pipelet.warranty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.warranty.capi.BasketProductLineItemBOWarrantyExtension;
import com.cyrinor.component.warranty.capi.BasketWarrantyLineItemBO;
import com.cyrinor.component.warranty.capi.WarrantyBO;

import org.junit.jupiter.api.Test;

class UpdateWarrantyLineItemTest
{
    private static PipelineDictionary dict(BasketProductLineItemBOWarrantyExtension extension, WarrantyBO warranty)
    {
        BasketProductLineItemBO lineItem = mock(BasketProductLineItemBO.class);
        when(lineItem.getExtension(BasketProductLineItemBOWarrantyExtension.class)).thenReturn(extension);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put(UpdateWarrantyLineItem.DN_PRODUCT_LINE_ITEM, lineItem);
        // When the warranty is null, its key is left out, so the failing case sees no warranty
        // entry at all.
        if (warranty != null)
        {
            dict.put(UpdateWarrantyLineItem.DN_WARRANTY, warranty);
        }
        return dict;
    }

    @Test
    void warrantyIsAddedWhereMissingAndReplacedWhereAWarrantyLineExists() throws Exception
    {
        WarrantyBO warranty = mock(WarrantyBO.class);
        BasketWarrantyLineItemBO added = mock(BasketWarrantyLineItemBO.class);
        BasketWarrantyLineItemBO existing = mock(BasketWarrantyLineItemBO.class);
        BasketProductLineItemBOWarrantyExtension withoutWarranty = mock(BasketProductLineItemBOWarrantyExtension.class);
        // The first call returns null, meaning no warranty line yet, and later calls return added.
        // Since addWarranty is not stubbed and returns null, the published value can only be added
        // if the pipelet reads the line again after adding.
        when(withoutWarranty.getBasketWarrantyLineItem()).thenReturn(null, added);
        BasketProductLineItemBOWarrantyExtension withWarranty = mock(BasketProductLineItemBOWarrantyExtension.class);
        when(withWarranty.getBasketWarrantyLineItem()).thenReturn(existing);
        PipelineDictionary addDict = dict(withoutWarranty, warranty);
        PipelineDictionary replaceDict = dict(withWarranty, warranty);

        assertEquals(UpdateWarrantyLineItem.PIPELET_NEXT, new UpdateWarrantyLineItem().execute(addDict));
        assertEquals(UpdateWarrantyLineItem.PIPELET_NEXT, new UpdateWarrantyLineItem().execute(replaceDict));

        verify(withoutWarranty).addWarranty(warranty);
        // The output is the line read after the add, as set up by the consecutive stubbing above.
        assertSame(added, addDict.get(UpdateWarrantyLineItem.DN_WARRANTY_LINE_ITEM));
        // The existing line is updated in place instead of a second warranty being added.
        verify(existing).setWarranty(warranty);
        verify(withWarranty, never()).addWarranty(any());
        assertSame(existing, replaceDict.get(UpdateWarrantyLineItem.DN_WARRANTY_LINE_ITEM));
    }

    @Test
    void missingWarrantyOrLineItemFails()
    {
        BasketProductLineItemBOWarrantyExtension extension = mock(BasketProductLineItemBOWarrantyExtension.class);

        // The line item and extension are present but the warranty is missing. This still throws,
        // and addWarranty is never reached.
        assertThrows(PipeletExecutionException.class, () -> new UpdateWarrantyLineItem().execute(dict(extension, null)));
        // An empty dictionary has neither a line item nor a warranty.
        assertThrows(PipeletExecutionException.class,
                        () -> new UpdateWarrantyLineItem().execute(new PipelineDictionaryImpl()));
        verify(extension, never()).addWarranty(any());
    }
}
