/*
 * Tests the pipelet that adds a warranty to a basket product line item through the line item's
 * BasketProductLineItemBOWarrantyExtension. The new warranty line item is published in the
 * dictionary under DN_WARRANTY_LINE_ITEM. A line item whose extension reports hasWarranty gives
 * PIPELET_ERROR, with no addWarranty call and no output. A missing warranty throws
 * NoSuchElementException, and a missing extension throws PipeletExecutionException.
 */
package com.cyrinor.sellside.appbase.b2c.pipelet.warranty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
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

import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class CreateWarrantyLineItemTest
{
    /**
     * Builds a line item mock whose getExtension returns the given extension, which may be null.
     * The warranty entry is put even when it is null.
     */
    private static PipelineDictionary dict(BasketProductLineItemBOWarrantyExtension extension, WarrantyBO warranty)
    {
        BasketProductLineItemBO lineItem = mock(BasketProductLineItemBO.class);
        when(lineItem.getExtension(BasketProductLineItemBOWarrantyExtension.class)).thenReturn(extension);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put(CreateWarrantyLineItem.DN_PRODUCT_LINE_ITEM, lineItem);
        dict.put(CreateWarrantyLineItem.DN_WARRANTY, warranty);
        return dict;
    }

    @Test
    void lineItemsWithoutWarrantyGetOneAddedOthersAreLeft() throws Exception
    {
        WarrantyBO warranty = mock(WarrantyBO.class);
        BasketProductLineItemBOWarrantyExtension first = mock(BasketProductLineItemBOWarrantyExtension.class);
        BasketProductLineItemBOWarrantyExtension second = mock(BasketProductLineItemBOWarrantyExtension.class);
        // Only this extension has hasWarranty stubbed to true. An unstubbed Mockito boolean
        // answers false, so first and second count as having no warranty.
        BasketProductLineItemBOWarrantyExtension covered = mock(BasketProductLineItemBOWarrantyExtension.class);
        BasketWarrantyLineItemBO firstLine = mock(BasketWarrantyLineItemBO.class);
        BasketWarrantyLineItemBO secondLine = mock(BasketWarrantyLineItemBO.class);
        // Each extension returns its own line mock from addWarranty. The assertSame checks below
        // can then tell that each dictionary got the line from its own call.
        when(first.addWarranty(warranty)).thenReturn(firstLine);
        when(second.addWarranty(warranty)).thenReturn(secondLine);
        when(covered.hasWarranty()).thenReturn(true);
        PipelineDictionary firstDict = dict(first, warranty);
        PipelineDictionary secondDict = dict(second, warranty);
        PipelineDictionary coveredDict = dict(covered, warranty);

        assertEquals(CreateWarrantyLineItem.PIPELET_NEXT, new CreateWarrantyLineItem().execute(firstDict));
        assertEquals(CreateWarrantyLineItem.PIPELET_NEXT, new CreateWarrantyLineItem().execute(secondDict));
        // The covered line item leads to the error exit instead of PIPELET_NEXT.
        assertEquals(CreateWarrantyLineItem.PIPELET_ERROR, new CreateWarrantyLineItem().execute(coveredDict));

        assertSame(firstLine, firstDict.get(CreateWarrantyLineItem.DN_WARRANTY_LINE_ITEM));
        assertSame(secondLine, secondDict.get(CreateWarrantyLineItem.DN_WARRANTY_LINE_ITEM));
        // No output entry is written on the error exit.
        assertNull(coveredDict.get(CreateWarrantyLineItem.DN_WARRANTY_LINE_ITEM));
        verify(covered, never()).addWarranty(any());
    }

    @Test
    void missingWarrantyOrExtensionFails()
    {
        BasketProductLineItemBOWarrantyExtension extension = mock(BasketProductLineItemBOWarrantyExtension.class);

        // With the warranty absent, execute throws NoSuchElementException before addWarranty is
        // reached.
        assertThrows(NoSuchElementException.class, () -> new CreateWarrantyLineItem().execute(dict(extension, null)));
        // With the line item giving no warranty extension, execute throws
        // PipeletExecutionException instead.
        assertThrows(PipeletExecutionException.class,
                        () -> new CreateWarrantyLineItem().execute(dict(null, mock(WarrantyBO.class))));
        verify(extension, never()).addWarranty(any());
    }
}
