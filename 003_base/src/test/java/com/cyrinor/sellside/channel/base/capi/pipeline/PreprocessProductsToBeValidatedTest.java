/*
 * Tests a pipeline node that reads a product iterator from its Input and hands an iterator over
 * the same products to its next stage, then returns that stage. The preprocess helper wires next
 * to append into the output list, runs execute with an anonymous Input, and returns the newest
 * iterator handed on. The tests check that plain, empty and PageableIterator inputs all yield the
 * same products in the same order.
 */
package com.cyrinor.sellside.channel.base.capi.pipeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.locking.ProgressMonitor;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.component.product.capi.ProductBO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class PreprocessProductsToBeValidatedTest
{
    /**
     * Collects every iterator the node hands to next, in call order. A test can call preprocess
     * several times, and the helper reads only the newest entry.
     */
    private final List<Iterator<ProductBO>> output = new ArrayList<>();

    private Iterator<ProductBO> preprocess(Iterator<ProductBO> products)
    {
        PreprocessProductsToBeValidated node = new PreprocessProductsToBeValidated();
        // next must be set before execute, because the node passes its result to it.
        node.next = output::add;
        ProgressMonitor monitor = mock(ProgressMonitor.class);
        // execute must return the very next stage it handed the iterator to.
        assertSame(node.next, node.execute(new PreprocessProductsToBeValidated.Input()
        {
            @Override
            public Iterator<ProductBO> getProductBOs()
            {
                return products;
            }

            @Override
            public ProgressMonitor getProgressMonitor()
            {
                return monitor;
            }
        }));
        // Returns the last entry. In the first test this is index 0 after the first call and index
        // 1 after the second.
        return output.get(output.size() - 1);
    }

    private static List<ProductBO> list(Iterator<ProductBO> products)
    {
        List<ProductBO> list = new ArrayList<>();
        // Drains the iterator, so it can be read only once and is exhausted afterwards.
        products.forEachRemaining(list::add);
        return list;
    }

    @Test
    void productsAreHandedOnAsProgressIterator()
    {
        List<ProductBO> products = Arrays.asList(mock(ProductBO.class), mock(ProductBO.class));

        assertEquals(products, list(preprocess(products.iterator())));
        // An empty input leads to an output iterator with nothing to read.
        assertFalse(preprocess(Collections.emptyIterator()).hasNext());
    }

    @Test
    @SuppressWarnings("unchecked")
    void pageableIteratorIsReadAsItIs()
    {
        ProductBO product = mock(ProductBO.class);
        PageableIterator<ProductBO> pageable = mock(PageableIterator.class);
        // hasNext answers true and then false, so the iterator holds exactly one product. Later
        // calls keep returning false, because Mockito repeats the last stubbed value.
        when(pageable.hasNext()).thenReturn(true, false);
        when(pageable.next()).thenReturn(product);

        assertEquals(Collections.singletonList(product), list(preprocess(pageable)));
    }
}
