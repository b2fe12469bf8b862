package com.cyrinor.sellside.appbase.b2c.pipelet.warranty;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.warranty.capi.BasketProductLineItemBOWarrantyExtension;
import com.cyrinor.component.warranty.capi.BasketWarrantyLineItemBO;
import com.cyrinor.component.warranty.capi.WarrantyBO;

/**
 * This pipelet sets the warranty of a given ProductLineItem, adding a warranty line item if there is none yet
 *
 */
public class UpdateWarrantyLineItem extends Pipelet
{
    /** warranty add to productlineitem */
    public static final String DN_WARRANTY = "Warranty";

    /** input productlineitem to extend */
    public static final String DN_PRODUCT_LINE_ITEM = "ProductLineItem";

    /** the warranty lineitem assigned to the extended productlineitem */
    public static final String DN_WARRANTY_LINE_ITEM = "WarrantyLineItem";

    /**
     * the main pipelet execution method
     * 
     * @param dict is the current pipeline dictionary
     * @return pipeline result code
     */
    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary
     * )
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // get input parameter
        BasketProductLineItemBO productLineItem = (BasketProductLineItemBO) dict.get(DN_PRODUCT_LINE_ITEM);
        if (null == productLineItem)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter '" + DN_PRODUCT_LINE_ITEM + "' not available in pipeline dictionary.");
        }

        WarrantyBO warranty = (WarrantyBO) dict.get(DN_WARRANTY);
        if (null == warranty)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter '" + DN_WARRANTY + "' not available in pipeline dictionary.");
        }

        // get warranty basket extention
        BasketProductLineItemBOWarrantyExtension productWarranty = (BasketProductLineItemBOWarrantyExtension) productLineItem
                        .getExtension(BasketProductLineItemBOWarrantyExtension.class);
        BasketWarrantyLineItemBO warrantyLineItem = productWarranty.getBasketWarrantyLineItem();

        if (warrantyLineItem == null)
        {
            productWarranty.addWarranty(warranty);
            warrantyLineItem = productWarranty.getBasketWarrantyLineItem();
        }
        else
        {
            warrantyLineItem.setWarranty(warranty);
        }

        // write result to dict
        dict.put(DN_WARRANTY_LINE_ITEM, warrantyLineItem);

        return PIPELET_NEXT;

    }
}
