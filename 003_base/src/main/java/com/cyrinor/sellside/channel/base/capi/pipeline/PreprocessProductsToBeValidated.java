package com.cyrinor.sellside.channel.base.capi.pipeline;

import com.cyrinor.beehive.core.capi.locking.ProgressMonitor;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.internal.paging.ProgressIteratorImpl;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeInput;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeOutput;
import com.cyrinor.component.foundation.capi.paging.PagingHelper;
import com.cyrinor.component.product.capi.ProductBO;

import java.util.Iterator;

/**
 * Makes the given product iterator pageable and wraps it into a progress iterator.
 */
@PipelineNode(name = "PreprocessProductsToBeValidated")
public class PreprocessProductsToBeValidated
{
	
	public interface Input
	{
		/**
		 * Returns a product iterator
		 *
		 * @return Iterator<ProductBO> a product iterator
		 */
		Iterator<ProductBO> getProductBOs();

		/**
		 * Returns the progress monitor for this pipeline.
		 *
		 * @return ProgressMonitor the progress monitor
		 */
		ProgressMonitor getProgressMonitor();

	}

	@PipelineNodeOutput
	Next next;

	/**
	 * Check whether the given iterator is pageable and if it's not, make it pageable.
	 * <p>
	 * This ensures that this pipeline node can be added before any pipeline node that
	 * is accessing the iterator and expect that it is a pageable iterator.
	 *
	 * @param input
	 *            the input holding the iterator to be checked and the progress monitor
	 * @return the next one with a checked iterator.
	 */
	@PipelineNodeInput
	public Next execute(PreprocessProductsToBeValidated.Input input)
	{
		Iterator<ProductBO> productBOs = input.getProductBOs();

		// check, if the iterator is not a PageableIterator
		PageableIterator<ProductBO> pageableProductBOs;
		if (!(productBOs instanceof PageableIterator<?>))
		{
			PageableIterator<ProductBO> pageableProductBOsSafe = PagingHelper.createPageable(productBOs, -1);
			pageableProductBOs = pageableProductBOsSafe;
		}
		else
		{
			pageableProductBOs = (PageableIterator<ProductBO>) productBOs;
		}
		next.setProductBOs(new ProgressIteratorImpl(pageableProductBOs, input.getProgressMonitor()));
		return next;
	}

	interface Next
	{
		public void setProductBOs(Iterator<ProductBO> products);
	}
}
