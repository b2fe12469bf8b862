package com.cyrinor.sellside.appbase.b2c.pipelet.warranty;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.warranty.capi.BasketProductLineItemBOWarrantyExtension;

/**
 * This object deletes the warranty from the basekt product line Item for a given ProductLineItem
 *
 */

public class RemoveWarrantyLineItem extends Pipelet
{
    /**
     * Product line item to delete the warranty from
     */
    public static final String DN_PRODUCT_LINE_ITEM = "ProductLineItem";

    /**
     * the main pipelet execution method
     * 
     * @param dict
     *            is the current pipeline dictionary
     * @return pipeline result code
     */

    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        // get input parameter
        final BasketProductLineItemBO productLineItem = (BasketProductLineItemBO) dict.get(DN_PRODUCT_LINE_ITEM);
        if (null == productLineItem)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter '" + DN_PRODUCT_LINE_ITEM + "' not available in pipeline dictionary.");
        }

        // get basket productline item warranty extension and remove warranty from basket extension
        BasketProductLineItemBOWarrantyExtension productWarranty = (BasketProductLineItemBOWarrantyExtension) productLineItem
                        .getExtension(BasketProductLineItemBOWarrantyExtension.class);

        productWarranty.removeWarranty();

        return PIPELET_NEXT;

    }
}
